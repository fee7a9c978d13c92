/*
 * Shows a list of tags as a rotating 3D cloud: each unique tag gets a TextView whose top-left
 * margins and text size come from the 2D position and scale a TagCloud computes. rotateCloud
 * starts a Handler loop that, every 100 ms, feeds the current angles to the cloud and repositions
 * every view through upDateTagCLoud. Touch handling shares the angle fields and the stop flag with
 * that loop: a drag sets the angles from the finger's movement, pauses the loop, and restarts it
 * on release. Pressing a single tag shrinks and highlights it, then forwards the click to the
 * registered onTagClickListener.
 */
package com.renvofen.mmtv;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagCloudView extends RelativeLayout {

  private float centerX;
  private float centerY;
  private float radius;
  private int shiftLeft;
  private int offsetX;
  private int offsetY;
  /**
   * Parallel lists indexed by each tag's paramNo, so upDateTagCLoud can find a tag's view and its
   * layout params without searching.
   */
  private List<TextView> mTextView;
  private List<RelativeLayout.LayoutParams> mParams;
  private TagCloud mTagCloud;
  private Runnable r;
  private Handler handler;
  private float tspeed;
  float dx;
  float dy;
  private float oldX;
  private float oldY;
  private float mAngleX;
  private float mAngleY;
  private float mOldAngleX;
  private float mOldAngleY;
  /**
   * Converts drag distance into a rotation angle; with a 10 px vertical drag, radius 190 and
   * tspeed 1, mAngleX = 10 / 190 * 1 * 30.8 ≈ 1.62.
   */
  private final float TOUCH_SCALE_FACTOR = 30.8f;
  private final int SCROLL_INTERVAL = 100;
  /**
   * When true, the rotation runnable returns without reposting itself, so the loop ends until
   * rotateCloud is called again.
   */
  boolean stop = false;
  WeakReference<Context> contextWeakReference;
  private onTagClickListener listener;
  private int tagCount;
  /**
   * Marks that the one-time angle reset, done more than a second into a rotateCloud run, has
   * already happened.
   */
  boolean timeFix = false;
  DecelerateInterpolator sDecelerator = new DecelerateInterpolator();
  OvershootInterpolator sOverShooter = new OvershootInterpolator(10f);

  public interface onTagClickListener {
    public void onTagClick(String url, String tag);
  }

  public TagCloudView(Context context) {
    super(context);
  }

  /*
   * negative tspeed values rotate in the opposite direction
   */
  public TagCloudView(Context context, int width, int height,
                      List<Tag> tagList, int tspeed, int offsetX, int offsetY) {
    super(context);
    contextWeakReference = new WeakReference<Context>(context);
    this.tagCount = tagList.size();
    this.tspeed = tspeed;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    // The division is integer division before the float conversion: width 400 and height 800 give
    // centerX 200, centerY 360, radius min(190, 342) = 190 and shiftLeft min(50, 90) = 50.
    centerX = width / 2;
    centerY = (height / 2) - 40;
    radius = Math.min(centerX * 0.95f, centerY * 0.95f);
    shiftLeft = (int) Math.min(centerX * 0.25f, centerY * 0.25f);
    // Case-insensitive duplicates are removed before the cloud is built, so each text appears
    // once.
    mTagCloud = new TagCloud(Filter(tagList), (int)radius);
    mTagCloud.setRadius((int) radius);
    mTagCloud.create(true);
    // Clouds of more than five tags start with the slower 0.4 angle, smaller ones with 0.8.
    if(this.tagCount > 5) {
      this.mOldAngleY = .4f;
      this.mOldAngleX = .4f;
      this.mAngleY = .4f;
      this.mAngleX = .4f;
    } else {
      this.mOldAngleY = .8f;
      this.mOldAngleX = .8f;
      this.mAngleY = .8f;
      this.mAngleX = .8f;
    }
    mTagCloud.setAngleX(mAngleX);
    mTagCloud.setAngleY(mAngleY);
    mTagCloud.update();
    mTextView = new ArrayList<TextView>();
    mParams = new ArrayList<RelativeLayout.LayoutParams>();
    Tag tempTag;
    Iterator itr = mTagCloud.iterator();
    int i = 0;
    while (itr.hasNext()) {
      tempTag = (Tag) itr.next();
      // The loop index becomes the tag's paramNo, matching the positions of its entries in
      // mTextView and mParams.
      tempTag.setParamNo(i);
      mTextView.add(new TextView(contextWeakReference.get()));
      mTextView.get(i).setText(tempTag.getText());
      mParams.add(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      mParams.get(i).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      mParams.get(i).addRule(RelativeLayout.ALIGN_PARENT_TOP);
      // Margins place the view relative to the parent's top-left corner, since both ALIGN_PARENT
      // rules are set; for example centerX 200, shiftLeft 50, offsetX 0 and loc2DX -30 give a left
      // margin of 120.
      mParams.get(i).setMargins((int) (centerX - shiftLeft + offsetX + tempTag.getLoc2DX()),
          (int) (centerY + offsetY + tempTag.getLoc2DY()), 0, 0);
      mTextView.get(i).setLayoutParams(mParams.get(i));
      mTextView.get(i).setSingleLine(true);
      mTextView.get(i).setTextColor(Color.WHITE);
      mTextView.get(i).setTextSize((int) (tempTag.getTextSize() * tempTag.getScale()));
      addView(mTextView.get(i));
      mTextView.get(i).setOnClickListener(OnTagClickListener(tempTag.getUrl(), tempTag.getText()));
      final int finalI = i;
      mTextView.get(i).setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              mTextView.get(finalI).setTextColor(getResources().getColor(R.color.colorPrimary));
              stop = true;
              mTextView.get(finalI).animate()
                  .setInterpolator(sDecelerator)
                  .scaleX(0.7f)
                  .scaleY(0.7f);
              break;
            case MotionEvent.ACTION_UP:
              stop = false;
              timeFix = false;
              mTextView.get(finalI).animate()
                  .setInterpolator(sOverShooter)
                  .scaleX(1)
                  .scaleY(1);
              rotateCloud();
              break;
          }
          // Returning false lets the TextView still handle the event itself, so the click listener
          // set above fires on release.
          return false;
        }
      });
      i++;
    }
    dx = 4;
    dy = 4;
    rotateCloud();
  }

  public TagCloudView(Context context, int width, int height,
                      List<Tag> tagList) {
    this(context, width, height, tagList, 1, 0, 0);
  }

  /**
   * Keeps the first tag for each text, compared ignoring case, and preserves input order; Java,
   * java, Kotlin yields Java, Kotlin, and an empty list yields an empty list.
   */
  List<Tag> Filter(List<Tag> tagList) {
    Tag tempTag1, tempTag2;
    List<Tag> tempTagList = new ArrayList<Tag>();
    Iterator<Tag> itr = tagList.iterator();
    while (itr.hasNext()) {
      tempTag1 = itr.next();
      boolean found = false;
      Iterator<Tag> itrInternal = tempTagList.iterator();
      while (itrInternal.hasNext()) {
        tempTag2 = itrInternal.next();
        if (tempTag2.getText().equalsIgnoreCase(tempTag1.getText())) {
          found = true;
          break;
        }
      }
      if (!found) {
        tempTagList.add(tempTag1);
      }
    }
    return tempTagList;
  }

  public void rotateCloud() {
    final long startTime = System.currentTimeMillis();
    // Each call makes a new Handler and runnable and stores them in the fields that removeCallBack
    // uses.
    handler = new Handler();
    r = new Runnable() {
      public void run() {
        if (!stop) {
          // The runnable reposts itself before doing its work, so it runs every SCROLL_INTERVAL
          // until stop is set or its callback is removed.
          handler.postDelayed(this, SCROLL_INTERVAL);
          long currentTime = System.currentTimeMillis();
          // Once per rotateCloud call, after one second, each angle keeps its digits after the
          // decimal point but takes a fixed leading digit: 1.54 becomes 0.454 for more than five
          // tags, and -1.54 becomes -0.454 because the sign is restored afterwards.
          if(((currentTime - startTime) > 1000) && !timeFix) {
            boolean ismAngleXNegative = false;
            boolean ismAngleYNegative = false;
            if(mAngleX < 0) {
              ismAngleXNegative = true;
            }
            if(mAngleY < 0) {
              ismAngleYNegative = true;
            }

            String mAngleXString = String.valueOf(mAngleX);
            String mAngleYString = String.valueOf(mAngleY);
            String[] mAngleXArray = mAngleXString.split("\\.");
            String[] mAngleYArray = mAngleYString.split("\\.");
            if(mAngleXArray.length > 1) {
              if(tagCount > 5) {
                mAngleX = Float.parseFloat(".4" + mAngleXArray[1]);
              } else {
                mAngleX = Float.parseFloat(".8" + mAngleXArray[1]);
              }
            }
            if(mAngleYArray.length > 1) {
              if(tagCount > 5) {
                mAngleY = Float.parseFloat(".4" + mAngleYArray[1]);
              } else {
                mAngleY = Float.parseFloat(".8" + mAngleYArray[1]);
              }
            }
            if(ismAngleXNegative) {
              mAngleX = mAngleX * -1;
            }
            if(ismAngleYNegative) {
              mAngleY = mAngleY * -1;
            }
            timeFix = true;
          }
          mAngleX = mAngleX + 0.00000001f;
          mAngleY = mAngleY + 0.00000001f;
          mTagCloud.setAngleX(mAngleX);
          mTagCloud.setAngleY(mAngleY);
          upDateTagCLoud();
        }
      }
    };
    handler.postDelayed(r, SCROLL_INTERVAL);
  }

  /**
   * Every tag's margins, size and white color are recomputed from the cloud's latest projection;
   * bringToFront runs in the cloud's iteration order, so tags iterated later end up drawn on top.
   */
  public void upDateTagCLoud() {
    mTagCloud.setAngleX(mAngleX);
    mTagCloud.setAngleY(mAngleY);
    mTagCloud.update();
    Iterator itr = mTagCloud.iterator();
    while (itr.hasNext()) {
      Tag tempTag = (Tag) itr.next();
      // offsetX and offsetY are applied in the constructor and on every later update.
      mParams.get(tempTag.getParamNo()).setMargins(
          (int) (centerX - shiftLeft + offsetX + tempTag.getLoc2DX()),
          (int) (centerY + offsetY + tempTag.getLoc2DY()), 0, 0);
      mTextView.get(tempTag.getParamNo()).setTextSize(
          (int) (tempTag.getTextSize() * tempTag.getScale()));
      mTextView.get(tempTag.getParamNo()).setTextColor(Color.WHITE);
      mTextView.get(tempTag.getParamNo()).bringToFront();
    }
  }

  /**
   * The handler exists only after rotateCloud has run once, hence the null check.
   */
  public void removeCallBack() {
    if (handler != null) {
      handler.removeCallbacks(r);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        oldX = x;
        oldY = y;
        stop = true;
        break;
      case MotionEvent.ACTION_UP:
        stop = false;
        timeFix = false;
        // Restores the angle saved at the start of the last move, so after a drag the cloud keeps
        // turning at the drag's rate instead of the last tiny delta.
        mAngleX = mOldAngleX;
        mAngleY = mOldAngleY;
        rotateCloud();
        break;
      case MotionEvent.ACTION_MOVE:
        // A zero angle, from a move with no vertical change, is not saved, so the remembered
        // rotation is not lost.
        if (mAngleX != 0) {
          mOldAngleX = mAngleX;
          mOldAngleY = mAngleY;
        }
        stop = true;
        dx = x - oldX;
        dy = y - oldY;
        oldX = x;
        oldY = y;
        // Vertical movement turns the cloud about the X axis and horizontal movement about the Y
        // axis, with dx negated; a negative tspeed reverses both.
        mAngleX = (dy / radius) * tspeed * TOUCH_SCALE_FACTOR;
        mAngleY = (-dx / radius) * tspeed * TOUCH_SCALE_FACTOR;
        upDateTagCLoud();
        break;
    }
    // Returning true keeps this view receiving the rest of the gesture, including MOVE and UP.
    return true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every event cancels the pending rotation step. MOVE events go straight to onTouchEvent, so
    // dragging over a tag still rotates the cloud; other events only record the position that the
    // next delta is measured from.
    float x = ev.getX();
    float y = ev.getY();
    removeCallBack();
    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      onTouchEvent(ev);
    } else {
      oldX = x;
      oldY = y;
    }
    // When this layout itself handles the gesture, a MOVE reaches onTouchEvent a second time here
    // with a zero delta, so mOldAngle then holds the drag angle that ACTION_UP restores.
    boolean result = super.dispatchTouchEvent(ev);
    return result;
  }

  /**
   * The listener field is read at click time, so a listener set after construction still receives
   * clicks for every tag.
   */
  OnClickListener OnTagClickListener(final String url, final String name) {
    return new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (listener != null) {
          listener.onTagClick(url, name);
        }
      }
    };
  }

  public void setOnTagClickListener(onTagClickListener listener) {
    this.listener = listener;
  }
}
