/*
 * Stacks a TrackingVideoView and an empty FrameLayout, both filling this RelativeLayout and
 * centred, so ads play in the video view while the ad SDK draws its UI into the frame above it.
 * VideoAdPlayer calls are forwarded to the video view. The same view also plays content between
 * ads: pauseContent stores the position and stops playback, and resumeContent seeks back to that
 * position and restarts. mIsContentPlaying records whether content or an ad is active: playAd
 * clears it and resumeContent sets it. After a configuration change, resizeVideo sizes the frame
 * to the video's aspect ratio within the display.
 */
package com.akamai.ads.ImaSDK;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class AdsPlayerHolder extends RelativeLayout implements VideoAdPlayer {
    private TrackingVideoView mTrackingVideoView = null;
    private FrameLayout mAdUiContainer = null;
    /**
     * A value of -1 means no position is stored. playAd resets it to -1, and pauseContent
     * overwrites it.
     */
    private int mSavedContentPosition = -1;
    /**
     * This is true only from resumeContent until the next playAd. The touch listener reads it so
     * that taps toggle ad playback but not content playback.
     */
    private boolean mIsContentPlaying = false;

    public AdsPlayerHolder(Context context) {
        super(context);
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeVideo();
    }

    private void init(){
        Log.d("Url Options", "AdEvent - Initializing holder");
        // One params object is shared by both children. Because the frame is added second, it lies
        // exactly over the video and receives the ad UI on top of it.
        LayoutParams videoLayoutParams = new LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTrackingVideoView = new TrackingVideoView(getContext());
        mTrackingVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsContentPlaying) {
                    mTrackingVideoView.togglePlayback();
                }
                // Returning false leaves the touch unconsumed, so the event still reaches the
                // view's own handling after the toggle.
                return false;
            }
        });
        addView(mTrackingVideoView, videoLayoutParams);

        mAdUiContainer = new FrameLayout(getContext());
        addView(mAdUiContainer, videoLayoutParams);
    }

    public void showVideoAdsLayer(){
        mTrackingVideoView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        requestLayout();
        forceLayout();
    }

    public void hideVideoAdsLayer(){
        mTrackingVideoView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        requestLayout();
        forceLayout();
    }

    @Override
    public void playAd() {
        mIsContentPlaying = false;
        mSavedContentPosition = -1;
        mTrackingVideoView.start();
    }

    @Override
    public void loadAd(String url) {
        mTrackingVideoView.setVideoPath(url);
    }

    @Override
    public void stopAd() {
        mTrackingVideoView.stopPlayback();
    }

    @Override
    public void pauseAd() {
        mTrackingVideoView.pause();
    }

    @Override
    public void resumeAd() {
        mTrackingVideoView.start();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        mTrackingVideoView.addCallback(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        mTrackingVideoView.removeCallback(callback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        int durationMs = mTrackingVideoView.getDuration();
        // A duration of zero or less means the media isn't ready, so the SDK gets
        // VIDEO_TIME_NOT_READY. For example, with durationMs 30000 and position 12000, the SDK
        // sees 12 s of 30 s.
        return durationMs <= 0 ? VideoProgressUpdate.VIDEO_TIME_NOT_READY
                : new VideoProgressUpdate(mTrackingVideoView.getCurrentPosition(), durationMs);
    }

    public ViewGroup getUiContainer() {
        return mAdUiContainer;
    }

    public boolean ismIsContentPlaying() {
        return mIsContentPlaying;
    }

    public void pauseContent() {
        // The position is read before stopping, so resumeContent can later seek back to it.
        mSavedContentPosition = mTrackingVideoView.getCurrentPosition();
        mTrackingVideoView.stopPlayback();
    }

    public void resumeContent() {
        mIsContentPlaying = true;
        // This seeks to the position stored by pauseContent and marks content as playing before
        // start.
        mTrackingVideoView.seekTo(mSavedContentPosition);
        play();
    }

    public void play() {
        mTrackingVideoView.start();
    }

    public void savePosition() {
        pauseContent();
    }

    public int getSavedPosition() {
        return mSavedContentPosition;
    }

    public void setCompletionCallback(TrackingVideoView.TrackingVideoCallback trakingVideoCallback) {
        mTrackingVideoView.setmCompleteCallback(trakingVideoCallback);
    }

    public void resizeVideo() {
        if (getChildCount() > 0) {
            int parentWidth = getMeasuredWidth();
            int parentHeight = getMeasuredHeight();

            int newWidth = 0;
            int newHeight = 0;
            int newMarginLeft = 0;
            int newMarginTop = 0;

            // Only visible children are sized. Any visible child that is not the video view ends
            // the whole method early.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    newWidth = child.getMeasuredWidth();
                    newHeight = child.getMeasuredHeight();

                    if (child instanceof TrackingVideoView) {
                        // Check incoming media to see if we can adjust
                        int srcVideoWidth = ((TrackingVideoView) child).getVideoWidth();
                        int srcVideoHeight = ((TrackingVideoView) child).getVideoHeight();

                        // The target here is the whole display, not this layout's measured size.
                        // The result is written into mAdUiContainer's layout params, not into the
                        // video view's.
                        if (srcVideoWidth > 0 && srcVideoHeight > 0) {
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            int dstSurfaceWidth = dm.widthPixels;
                            int dstSurfaceHeight = dm.heightPixels;
                            calculateDstRect(srcVideoWidth,
                                    srcVideoHeight,
                                    dstSurfaceWidth,
                                    dstSurfaceHeight,
                                    mAdUiContainer);
                        }
                        if (srcVideoWidth > 0 && srcVideoHeight > 0) {
                            // If video's aspect ratio is wider than view.
                            // We resize according to width.
                            if ((srcVideoWidth * newHeight) > (newWidth * srcVideoHeight)) {
                                newHeight = newWidth * srcVideoHeight / srcVideoWidth;
                            }
                            // If video's aspect ratio is narrower than view.
                            // We resize according to height.
                            else if ((srcVideoWidth * newHeight) < (newWidth * srcVideoHeight)) {
                                newWidth = newHeight * srcVideoWidth / srcVideoHeight;
                            }
                        }
                        // The margins centre the fitted size. Continuing the example, the left
                        // margin is (1000-1000)/2 = 0 and the top margin is (1000-562)/2 = 219.
                        newMarginLeft = (parentWidth - newWidth) / 2;
                        int right = newMarginLeft + newWidth;
                        newMarginTop = (parentHeight - newHeight) / 2;
                        int bottom = newMarginTop + newHeight;
                    } else {
                        // Not a video view: don't layout anything, just return.
                        return;
                    }
                }
            }

        }
    }

    /**
     * This method fits the source ratio inside the destination and writes the size straight into
     * the view's existing layout params. For example, a 16:9 source (1.777) on a 1080x1920 screen
     * (0.5625) is wider, so it becomes 1080 wide and 1080/1.777 = 607 high.
     */
    public void calculateDstRect(int srcSurfaceWidth, int srcSurfaceHeight,
                                           int dstSurfaceWidth, int dstSurfaceHeight,
                                           View view) {
        float srcAspectRatio = (float) srcSurfaceWidth / srcSurfaceHeight;
        float dstAspectRatio = (float) dstSurfaceWidth / dstSurfaceHeight;

        // Equal ratios take the else branch, which fills the full destination height.
        if (srcAspectRatio > dstAspectRatio) {
            view.getLayoutParams().width = dstSurfaceWidth;
            view.getLayoutParams().height = (int)(dstSurfaceWidth / srcAspectRatio);
        } else {
            view.getLayoutParams().width = (int)(dstSurfaceHeight * srcAspectRatio);
            view.getLayoutParams().height = dstSurfaceHeight;
        }
    }

}
