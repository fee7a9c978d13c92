package com.renvofen.mmtv;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Places tags on a sphere and turns it: each update rotates every tag by angleX degrees about the
 * horizontal axis and angleY degrees about the vertical one, then projects it on the screen with a
 * size factor that grows as the tag comes to the front.
 */
public class TagCloud implements Iterable<Tag> {

  /**
   * The caller's list is kept as given, so its changes show up on the next update.
   */
  private final List<Tag> tags;
  private int radius;
  private float angleX;
  private float angleY;

  public TagCloud(List<Tag> tags, int radius) {
    this.tags = tags;
    this.radius = radius;
  }

  /**
   * Puts each tag on the sphere: spread evenly along a spiral from pole to pole, or at random
   * points.
   */
  public void create(boolean distributeEvenly) {
    int count = tags.size();
    Random random = new Random();
    // An empty list skips the loop, so count is never zero in the division below.
    for (int i = 1; i <= count; i++) {
      double phi;
      double theta;
      if (distributeEvenly) {
        // Worked example: a count of 4 gives acos of -0.75, -0.25, 0.25 and 0.75, which spaces the
        // heights evenly from pole to pole.
        phi = Math.acos(-1.0 + (2.0 * i - 1.0) / count);
        theta = Math.sqrt(count * Math.PI) * phi;
      } else {
        phi = random.nextDouble() * Math.PI;
        theta = random.nextDouble() * 2 * Math.PI;
      }
      tags.get(i - 1).setLoc((float) (radius * Math.cos(theta) * Math.sin(phi)),
          (float) (radius * Math.sin(theta) * Math.sin(phi)),
          (float) (radius * Math.cos(phi)));
      project(tags.get(i - 1));
    }
  }

  public void update() {
    double sinX = Math.sin(Math.toRadians(angleX));
    double cosX = Math.cos(Math.toRadians(angleX));
    double sinY = Math.sin(Math.toRadians(angleY));
    double cosY = Math.cos(Math.toRadians(angleY));
    for (Tag tag : tags) {
      // Rotates about the x axis first and then about the y axis; swapping the order gives a
      // different turn.
      double y1 = tag.getLocY() * cosX - tag.getLocZ() * sinX;
      double z1 = tag.getLocY() * sinX + tag.getLocZ() * cosX;
      double x2 = tag.getLocX() * cosY + z1 * sinY;
      double z2 = -tag.getLocX() * sinY + z1 * cosY;
      tag.setLoc((float) x2, (float) y1, (float) z2);
      project(tag);
    }
  }

  /** Nearer tags (smaller z) come out larger and further from the centre. */
  private void project(Tag tag) {
    float diameter = 2 * radius;
    // Worked example: radius 100 and z -100 (front) give 200/100 = 2; z 100 (back) gives 200/300,
    // about 0.67.
    float per = diameter / (diameter + tag.getLocZ());
    tag.setProjection(tag.getLocX() * per, tag.getLocY() * per, per);
  }

  @Override
  public Iterator<Tag> iterator() {
    return tags.iterator();
  }

  public void setRadius(int radius) {
    this.radius = radius;
  }

  public void setAngleX(float angleX) {
    this.angleX = angleX;
  }

  public void setAngleY(float angleY) {
    this.angleY = angleY;
  }
}
