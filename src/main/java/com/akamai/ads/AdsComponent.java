/*
 * Overlays the content player with an IMA SDK ad player and runs preroll ads before the content
 * video. The view is bound through attachToVideoPlayerContainer and setVideoPlayerView, and from
 * then on it receives the content player's events. Player event type 13 triggers requestAd while
 * ads are enabled and a URL is available. The AdsLoader then hands back an AdsManager, and its
 * LOADED event starts playback. A content-resume request, any ad error, a playback error or a
 * 10-second timeout all go through resumeContentVideo. The mAdsLoaded and mAdsInterrupted flags
 * decide whether a late ad event or the timeout wins.
 */
package com.akamai.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.akamai.ads.ImaSDK.AdsPlayerHolder;
import com.akamai.ads.ImaSDK.TrackingVideoView;
import com.akamai.media.AMPFeed;
import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerContainer;
import com.akamai.media.VideoPlayerView;
import com.akamai.model.ConfigModel;
import com.akamai.plugins.VideoBasedPlugin;
import com.akamai.utils.Utils;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts at once as the content player's listener, the IMA loader/manager listener, the ad view's
 * tracking callback and a video plugin, whose methods report the ad flags below.
 */
public class AdsComponent extends FrameLayout implements IPlayerEventsListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, TrackingVideoView.TrackingVideoCallback, VideoBasedPlugin {
    /// ****** CONST ******** ///
    private final int ADS_TIMEOUT = 10000;

    /// ****** FIELDS ******* ///
    // Ads
    private ImaSdkFactory mImaSdkFactory = null;
    /**
     * Created once, on first use by getImaSdkSettings, and passed to the loader.
     */
    private ImaSdkSettings mImaSdkSettings = null;
    /**
     * Created once in initialize and reused for every ad request, so its listeners are registered
     * only once.
     */
    private AdsLoader mAdsLoader = null;
    /**
     * Set in onAdsManagerLoaded and set back to null wherever it is destroyed, so null means no
     * active ad session.
     */
    private AdsManager mAdsManager = null;
    private AdsPlayerHolder mAdsPlayerHolder = null;

    /**
     * Cleared by requestAd and onResume, and set by any ad event or by onVideoPrepared. The
     * timeout handler only falls back to content while this is still false.
     */
    private boolean mAdsLoaded = false;
    /**
     * Set only when the timeout fires. While it is true, onAdEvent ignores every event, so an ad
     * that arrives late cannot hide content that has already resumed.
     */
    private boolean mAdsInterrupted = false;
    /**
     * Stays true while an ad is paused, unlike mIsAdPlaying, which goes false on PAUSED. pauseAd
     * and resumeAd need both flags.
     */
    private boolean mIsAdStarted = false;
    private boolean mIsAdPlaying = false;
    /**
     * Checked only in onPlayerEvent, so turning it off stops new requests but leaves an ad already
     * running alone.
     */
    private boolean mAdsEnabled = true;
    /**
     * When false, resumeContentVideo removes the ad layer but neither shows nor resumes the
     * content view.
     */
    private boolean mResumeVideoAutomatically = true;

    /**
     * May hold #{...} placeholders, which are expanded again on each request by evaluateUrl.
     */
    private String mAdsUrl;

    // Listener
    private IAdsComponentListener mListener = null;

    // Media player container view whole container for the ads
    private AdDisplayContainer mAdsContainer = null;
    // Player container where the ads component is attached to
    private VideoPlayerContainer mVideoPlayerContainer;
    // Video player view for ads player events
    private VideoPlayerView mVideoPlayerView;

    // Video Content Progress Position
    private ContentProgressProvider mContentProgressProvider;


    /// ***************** CONSTRUCTOR & INITIALIZER AND SETTERS  ***************** ///

    public AdsComponent(Context context) {
        super(context);
        initialize();
    }

    public AdsComponent(Context context, AttributeSet atts) {
        super(context, atts);
        initialize();
    }

    /**
     * The ad holder is built and added first, because the timeout handler and buildAdsRequest both
     * use it. The URL is taken from config here only if config is loaded and preroll is enabled;
     * otherwise it stays null until onPlayerEvent looks it up again.
     */
    private void initialize() {
        mAdsPlayerHolder = new AdsPlayerHolder(getContext());
        mAdsPlayerHolder.setCompletionCallback(this);
        addView(mAdsPlayerHolder);

        // Load Configuration
        if (ConfigModel.getInstance().isConfigLoaded() && ConfigModel.getInstance().getEnablePreroll()) {
            // Overwrite Ads URL
            setAdsUrl(ConfigModel.getInstance().getAdsUrl());
        }

        mImaSdkFactory = ImaSdkFactory.getInstance();
        createAdsLoader();


        // Creates a content progress provider.
        mContentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Reports not-ready while an ad has started or the duration is unknown. The
                // duration is multiplied by 1000 to match the millisecond position, so a duration
                // of 120 is reported as 120000.
                if (mIsAdStarted || mVideoPlayerView == null || mVideoPlayerView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayerView.getTimePositionMS(), mVideoPlayerView.getDuration() * 1000);
            }
        };
    }

    /**
     * Content Progress Provider
     */
    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }

    /**
     * Create Ads Loader
     */
    protected void createAdsLoader() {
        // The same component gets both loader errors and loaded managers, which is why onAdError
        // handles failures from the loader and from the manager alike.
        mAdsLoader = mImaSdkFactory.createAdsLoader(getContext(), getImaSdkSettings());
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    /**
     * Get IMA SDK Settings
     */
    protected ImaSdkSettings getImaSdkSettings() {
        if (mImaSdkSettings == null) {
            mImaSdkSettings = mImaSdkFactory.createImaSdkSettings();
        }
        return mImaSdkSettings;
    }

    /**
     * Request an Ad
     */
    private void requestAd() {
        // Both flags are reset so that an interruption left over from an earlier timeout does not
        // silence events for this new request.
        mAdsLoaded = false;
        mAdsInterrupted = false;
        mAdsLoader.requestAds(buildAdsRequest());
        // Message code 0 is the one every removeMessages(0) call cancels. If no ad event arrives
        // within 10000 ms, the handler falls back to content.
        timeOutHandler.sendEmptyMessageDelayed(0, ADS_TIMEOUT);
    }

    // Falls back to the content video when the ads do not load in time
    private Handler timeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Falls back only when nothing has loaded. It marks the session interrupted before
            // stopping the ad holder, so any later ad events are dropped.
            if (!mAdsLoaded) {
                Log.d("Url Options", "AdEvent - Timeout - Starting video playback");
                mAdsInterrupted = true;
                mAdsPlayerHolder.stopAd();
                resumeContentVideo();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Build Ads Request
     *
     * @return AdsRequest
     */
    private AdsRequest buildAdsRequest() {
        // The display container is created on the first request and kept, tied to the same ad
        // holder and its UI container.
        if (mAdsContainer == null) {
            mAdsContainer = mImaSdkFactory.createAdDisplayContainer();
            mAdsContainer.setPlayer(mAdsPlayerHolder);
            mAdsContainer.setAdContainer(mAdsPlayerHolder.getUiContainer());
        }

        // Create the Ads Request
        AdsRequest request = mImaSdkFactory.createAdsRequest();
        final String sAdsUrl = mAdsUrl;
        // With a null or empty URL no tag URL is set, and the request still goes out with only the
        // container and progress provider.
        if (sAdsUrl != null && sAdsUrl.length() > 0) {
            String sDecodedAdsUrl = evaluateUrl(sAdsUrl);
            // Spaces left in the template text outside the placeholders are escaped here.
            // Placeholder values were already encoded by evaluateExpression.
            sDecodedAdsUrl = sDecodedAdsUrl.replace(" ", "%20");
            Log.d("Url Options", "Ads Url: " + sDecodedAdsUrl);
            request.setAdTagUrl(sDecodedAdsUrl);
        }
        request.setAdDisplayContainer(mAdsContainer);
        request.setContentProgressProvider(mContentProgressProvider);

        return request;
    }

    /**
     * Evaluate Ads Url parameters
     */
    private String evaluateUrl(String sUrl) {
        // Group 2 is the text inside #{...}. For example, "t=#{now}&n=#{app.name}" has both tokens
        // replaced one after another, and the text between them is copied through unchanged by
        // appendReplacement and appendTail.
        Pattern p = Pattern.compile("(\\#\\{)([a-zA-Z0-9_()\\.]+)(\\})");
        Matcher m = p.matcher(sUrl);

        StringBuffer result = new StringBuffer();
        while (m.find()) {
            String param = evaluateExpression(m.group(2));
            m.appendReplacement(result, param);
        }
        m.appendTail(result);

        return result.toString();
    }

    /**
     * Evaluate parameters values
     */
    private String evaluateExpression(String sExpr) {
        String sRes = "";

        String tempExpr = sExpr;
        boolean bEncoded = false;
        // Removes the wrapper and every ")" in the expression, then remembers to encode twice. For
        // example, "encodeURIComponent(media.title)" becomes "media.title", and a title "A B" ends
        // up as "A%2520B".
        if (tempExpr.indexOf("encodeURIComponent(") >= 0) {
            tempExpr = tempExpr.replace("encodeURIComponent(", "");
            tempExpr = tempExpr.replace(")", "");
            bEncoded = true;
        }

        // An expression that matches none of these prefixes keeps the initial empty string, so an
        // unknown token such as "#{foo}" expands to nothing.
        if (tempExpr.equals("now")) {
            Date oDate = new Date();
            sRes = String.valueOf(oDate.getTime());
        } else if (tempExpr.startsWith("player.mode")) {
            sRes = "Android SDK";
        } else if (tempExpr.startsWith("player.version")) {
            sRes = "Akamai Android SDK 5.25.1.19434 player";
        } else if (tempExpr.startsWith("app.name")) {
            sRes = Utils.getApplicationName(getContext());
        } else if (tempExpr.startsWith("media.")) {
            AMPFeed feed = mVideoPlayerView.getFeed();
            if (feed != null) {
                if (tempExpr.startsWith("media.title")) {
                    sRes = feed.getClipTitle();
                } else {
                    // Any media key other than title is looked up by its full dotted path. An
                    // empty value becomes "-", so the parameter is never left blank.
                    sRes = feed.getStringPropertyByPath(tempExpr);
                    if (sRes != null && sRes.length() == 0) {
                        sRes = "-";
                    }
                }
            }
        }

        // Only a null result from the feed falls back to the expression text itself. If there is
        // no feed, the result stays empty.
        if (sRes == null) {
            sRes = tempExpr;
        }
        sRes = Uri.encode(sRes);
        if (bEncoded) {
            sRes = sRes.replace("%", "%25");
        }
        return sRes;
    }

    /**
     * Set Events Listener
     */
    public void setEventsListener(IAdsComponentListener listener) {
        mListener = listener;
    }

    /**
     * Set Ads Url
     */
    public void setAdsUrl(String adsUrl) {
        mAdsUrl = adsUrl;
    }

    /**
     * This method attach the layer to the video container
     */
    public void attachToVideoPlayerContainer(VideoPlayerContainer videoPlayerContainer) {
        // The overlay is inserted at child index 0 so that it fills the container and sits beneath
        // children added later.
        mVideoPlayerContainer = videoPlayerContainer;

        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.CENTER;

        mVideoPlayerContainer.addView(this, 0, lParams);
        mVideoPlayerContainer.requestLayout();
        mVideoPlayerContainer.forceLayout();
    }

    /**
     * This method sets the Video Player View
     */
    public void setVideoPlayerView(VideoPlayerView videoPlayerView) {
        // Registering here routes the content player's events into onPlayerEvent. The content view
        // is hidden straight away and stays hidden until an ad ends, fails or times out.
        mVideoPlayerView = videoPlayerView;
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setEventsListener(this);
        }
        hideVideoPlayerLayer();
    }

    public void setResumeVideoAutomatically(boolean value) {
        mResumeVideoAutomatically = value;
    }


    /// ***************** VIDEO PLAYER VIEW EVENTS  ***************** ///

    @Override
    public boolean onPlayerEvent(int iInEventType) {
        // An ad is requested only for event type 13, with ads enabled, and not while the player is
        // resuming after an activity resume. If the stored URL is empty it is read from config
        // once more. Only the ad-request path returns false.
        if (mAdsEnabled && 13 == iInEventType
                && !mVideoPlayerView.isResumingAfterActivityResume()) {
            if (mAdsUrl == null || mAdsUrl.length() == 0) {
                mAdsUrl = ConfigModel.getInstance().getAdsUrl();
            }
            if (mAdsUrl != null && mAdsUrl.length() > 0) {
                requestAd();
                return false;
            }
        }
        // Event type 13 with no ad request made shows the content directly.
        if (13 == iInEventType) {
            showVideoPlayerLayer();
        }
        return true;
    }

    /**
     * Set visibility parent VideoPlayerLayer
     */
    private void hideVideoPlayerLayer() {
        // Shows this overlay and hides the content view, then asks both views to lay out again.
        setVisibility(VISIBLE);
        if (mVideoPlayerView != null) {
            ((View) mVideoPlayerView).setVisibility(View.GONE);
            mVideoPlayerContainer.requestLayout();
            ((View) mVideoPlayerView).requestLayout();
            mVideoPlayerContainer.forceLayout();
        }
    }

    /**
     * Set visibility parent VideoPlayerLayer
     */
    private void showVideoPlayerLayer() {
        setVisibility(View.GONE);
        if (mVideoPlayerView != null) {
            ((View) mVideoPlayerView).setVisibility(VISIBLE);
            // The view's current full-screen mode is set again once it becomes visible.
            mVideoPlayerView.setFullScreenMode(mVideoPlayerView.getFullScreenMode());
            mVideoPlayerContainer.requestLayout();
            ((View) mVideoPlayerView).requestLayout();
            mVideoPlayerContainer.forceLayout();
        }


    }


    @Override
    public boolean onPlayerExtendedEvent(int iInEventType, int param1, int param2) {
        return true;
    }


    @Override
    public void onComplete() {
        Log.d("Url Options", "AdEvent On Complete");
        // Passes content completion from the ad view's tracking callback on to the loader.
        mAdsLoader.contentComplete();
    }

    @Override
    public void onVideoPrepared() {
        // Counts as an ad event for the timeout, so a prepared ad video stops the fallback from
        // firing.
        mIsAdStarted = true;
        mIsAdPlaying = true;
        mAdsLoaded = true;
        showProgressBar(false);
    }

    @Override
    public void onVideoError() {
        // The pending timeout is cancelled before falling back, so content is not resumed a second
        // time by the handler.
        timeOutHandler.removeMessages(0);
        resumeContentVideo();
    }

    private void showProgressBar(boolean show) {
        if (mVideoPlayerView != null) {
            View progressBar = mVideoPlayerView.getProgressBarControl();
            if (progressBar != null) {
                if (show) {
                    progressBar.setVisibility(VISIBLE);
                } else {
                    progressBar.setVisibility(GONE);
                }
            }
        }
    }

    /// ***************** AD EVENTS  ***************** ///
    @Override
    public void onAdEvent(AdEvent event) {
        Log.d("Url Options", "AdEvent: " + event.toString() + ", Ads Interrupted: " + mAdsInterrupted);
        // Any event that gets through cancels the timeout and marks the ads loaded, whatever its
        // type.
        if (!mAdsInterrupted) {
            timeOutHandler.removeMessages(0);

            mAdsLoaded = true;
            switch (event.getType()) {
                case LOADED:
                    // The overlay is shown before start, so the ad renders above the hidden
                    // content view.
                    mAdsPlayerHolder.showVideoAdsLayer();
                    hideVideoPlayerLayer();
                    // Start Ad playback. Wait for onAdError in case the ad fails to load
                    mAdsManager.start();
                    if (mListener != null) {
                        mListener.onAdsLoaded();
                    }
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    if (mListener != null) {
                        mListener.onPauseContentRequested();
                    }
                    break;
                case CONTENT_RESUME_REQUESTED:
                    if (mListener != null) {
                        mListener.onResumeContentRequested();
                    }
                    // Play content video
                    resumeContentVideo();
                    break;

                case STARTED:
                    mIsAdStarted = true;
                    mIsAdPlaying = true;
                    mAdsPlayerHolder.resizeVideo();
                    // Notify listener on ads start method
                    if (mListener != null) {
                        mListener.onAdsStarted();
                    }
                    showProgressBar(false);
                    break;
                case ALL_ADS_COMPLETED:
                case COMPLETED:
                case SKIPPED:
                    mIsAdStarted = false;
                    mIsAdPlaying = false;
                    // COMPLETED and SKIPPED report ADS_PROGRESS_COMPLETED too, so a listener can
                    // receive it several times in one pod before ALL_ADS_COMPLETED.
                    if (mAdsManager != null && event.getType() == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                        // The manager is released only once every ad in the pod has finished.
                        mAdsManager.destroy();
                        mAdsManager = null;
                    }
                    // Notify listener on ads completed method
                    if (mListener != null) {
                        mListener.onAdsTrackProgress(IAdsComponentListener.ADS_PROGRESS_COMPLETED);
                    }
                    break;
                case PAUSED:
                    mIsAdPlaying = false;
                    if (mListener != null) {
                        mListener.onAdsPaused();
                    }
                    break;
                case RESUMED:
                    mIsAdPlaying = true;
                    if (mListener != null) {
                        mListener.onAdsResumed();
                    }
                    break;
                case FIRST_QUARTILE:
                    if (mListener != null) {
                        mListener.onAdsTrackProgress(IAdsComponentListener.ADS_PROGRESS_FIRST_QUARTILE);
                    }
                    break;
                case MIDPOINT:
                    if (mListener != null) {
                        mListener.onAdsTrackProgress(IAdsComponentListener.ADS_PROGRESS_MIDPOINT);
                    }
                    break;
                case THIRD_QUARTILE:
                    if (mListener != null) {
                        mListener.onAdsTrackProgress(IAdsComponentListener.ADS_PROGRESS_THIRD_QUARTILE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resumes content video
     */
    private void resumeContentVideo() {
        // Shared by CONTENT_RESUME_REQUESTED, onAdError, onVideoError and the timeout. The manager
        // is destroyed each time, so any later ad needs a fresh request. The progress bar is shown
        // until the content resumes.
        mAdsPlayerHolder.hideVideoAdsLayer();
        mAdsPlayerHolder.setVisibility(View.GONE);
        // Destroy the IMA SDK ads manager
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }

        if (mResumeVideoAutomatically && mVideoPlayerView != null) {
            showProgressBar(true);
            showVideoPlayerLayer();
            mVideoPlayerView.resume();
        }

    }

    public boolean isAdPlaying() {
        return mIsAdPlaying;
    }

    public boolean isAdStarted() {
        return mIsAdStarted;
    }

    public void setAdsEnabled(boolean value) {
        mAdsEnabled = value;
    }

    public boolean isAdsEnabled() {
        return mAdsEnabled;
    }

    public void pauseAd() {
        Log.d("Player", "pauseResumeAd");
        // Pauses only an ad that has started, has a manager and is playing. resumeAd below needs
        // the same conditions except that the ad must be paused.
        if (mIsAdStarted && mAdsManager != null && mIsAdPlaying) {
            mAdsManager.pause();
        }
    }

    public void resumeAd() {
        Log.d("Player", "pauseResumeAd");
        if (mIsAdStarted && mAdsManager != null && !mIsAdPlaying) {
            mAdsManager.resume();
        }
    }

    /// ***************** ACTIVITIES LIFECYCLE EVENTS  ***************** ///

    /**
     * Notifies the ads component the activity has resumed
     */
    public void onResume() {
        // Acts only if an ad had started. The holder is restarted from the position saved in
        // onPause, and the timeout is re-armed with the flags cleared, so the content fallback
        // runs if no ad event follows within 10 s. Removing the old message first keeps only one
        // timeout pending.
        if (mAdsPlayerHolder != null && mIsAdStarted) {
            Log.d("Player-Ads", "Restoring playback from last position");
            showProgressBar(true);
            mAdsInterrupted = false;
            mAdsLoaded = false;
            mAdsPlayerHolder.resumeContent();
            timeOutHandler.removeMessages(0);
            timeOutHandler.sendEmptyMessageDelayed(0, ADS_TIMEOUT);
        }
    }

    /**
     * Notifies the ads component the activity has been paused
     */
    public void onPause() {
        if (mAdsPlayerHolder != null && mIsAdStarted) {
            Log.d("Player-Ads", "onPause. Saving position");
            // Stores the ad position that onResume restores through resumeContent.
            mAdsPlayerHolder.savePosition();
        }
    }

    /**
     * Notifies the ads component has been destroyed
     */
    public void onDestroy() {
        // Releases the manager only. The loader and the handler's pending message are left as they
        // are.
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }


    /// ***************** ADS LOADER EVENTS  ***************** ///

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        mAdsManager = event.getAdsManager();

        // Attach event and error event listeners.
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        // Both listeners are attached before init, so the LOADED event that later starts playback
        // reaches onAdEvent.
        mAdsManager.init();
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Reached for loader failures and manager failures alike. The listener gets the error text
        // before the timeout is cancelled and content resumes.
        Log.e("Player", "AdEvent-Error: " + adErrorEvent.getError());
        if (mListener != null) {
            mListener.onAdsError(adErrorEvent.getError().toString());
        }
        timeOutHandler.removeMessages(0);
        resumeContentVideo();
    }

    /// ***************** VIDEO PLUGIN BASE METHODS  ***************** ///


    @Override
    public boolean isPluginActive() {
        // Plugin state mirrors the ad flags, so the host treats the plugin as active for as long
        // as an ad has started, including while it is paused.
        return mIsAdStarted;
    }

    @Override
    public boolean isPluginPlaying() {
        return mIsAdPlaying;
    }

    @Override
    public void pausePluginContent() {
        pauseAd();
    }

    @Override
    public void resumePluginContent() {
        resumeAd();
    }
}
