package com.renvofen.mmtv;

/**
 * One word of the tag cloud: its text, link and base text size, and where TagCloud last placed it
 * (a point on the sphere, its projection on the screen and the size factor of that depth).
 */
public class Tag {

  /**
   * Text, link and base size are fixed; only the position and the scale change.
   */
  private final String text;
  private final String url;
  private final int textSize;
  private float locX, locY, locZ;
  private float loc2DX, loc2DY;
  /**
   * Starts at 1 so a tag that has not been projected yet draws at its base size.
   */
  private float scale = 1f;
  private int paramNo;

  public Tag(String text, String url, int textSize) {
    this.text = text;
    this.url = url;
    this.textSize = textSize;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  public int getTextSize() {
    return textSize;
  }

  public float getLoc2DX() {
    return loc2DX;
  }

  public float getLoc2DY() {
    return loc2DY;
  }

  public float getScale() {
    return scale;
  }

  public int getParamNo() {
    return paramNo;
  }

  public void setParamNo(int paramNo) {
    this.paramNo = paramNo;
  }

  /**
   * Package-private, so only TagCloud, in this package, moves and projects tags.
   */
  float getLocX() {
    return locX;
  }

  float getLocY() {
    return locY;
  }

  float getLocZ() {
    return locZ;
  }

  void setLoc(float x, float y, float z) {
    locX = x;
    locY = y;
    locZ = z;
  }

  void setProjection(float x, float y, float scale) {
    loc2DX = x;
    loc2DY = y;
    this.scale = scale;
  }
}
