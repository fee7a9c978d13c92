/*
 * Listens to a VideoPlayerView and maps its numeric event codes to track* hook methods. Every hook
 * is empty here, so subclasses supply the reporting. The constants are the key and value names
 * used for reported data. init stores the Context, and setVideoPlayerView registers this object as
 * the view's events listener. That call must come before any events arrive, because event codes 2
 * and 3 read the stored view. mPlaying limits trackStartPlaying to one call until code 1 resets
 * it.
 */
package com.akamai.analytics;

import android.content.Context;

import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerView;

public class TrackerBase implements IPlayerEventsListener {
    public static final String APPLICATION_VERSION = "ak_sdk_app_version";
    public static final String SETTINGS_CATEGORY = "ak_sdk_settings_category";
    public static final String SETTINGS_EVENT = "app_captions_display";
    public static final String SETTINGS_EVENT_ENABLED = "enabled";
    public static final String SETTINGS_EVENT_DISABLED = "disabled";
    public static final String TEXT_SCREEN_POSITION_ROOT_NODE = "ak_sdk_app_captions_textposition";
    public static final String FONT_SIZE = "ak_sdk_app_captions_fontsize";
    public static final String TEXT_STYLE_CHANGED_ROOT_NODE = "ak_sdk_app_captions_textstyle";
    public static final String FONT_NAME_CHANGED_ROOT_NODE = "ak_sdk_app_captions_fontname";
    public static final String SCROLLING_ROOT_NODE = "ak_sdk_app_captions_scrolling";
    public static final String PLAY_TIME = "ak_sdk_play_time";
    public static final String PLAY_CONTROL_CATEGORY = "ak_sdk_play_cat";
    public static final String PLAY_CONTROL_EVENT = "ak_sdk_play_event";
    public static final String PLAY_CONTROL_EVENT_PLAY = "play";
    public static final String PLAY_CONTROL_EVENT_PAUSE = "pause";
    public static final String PLAY_CONTROL_EVENT_END = "end";
    public static final String PRESET_CATEGORY = "ak_sdk_app_captions_preset";
    public static final String TEXT_COLOR = "ak_sdk_app_captions_textcolor";
    public static final String BACKGROUND_COLOR = "ak_sdk_app_captions_backgroundcolor";
    public static final String WINDOW_COLOR = "ak_sdk_app_captions_windowcolor";
    public static final String CLIP_IS_LIVE = "ak_sdk_clip_type";
    public static final String CLIP_TITLE = "ak_sdk_clip_title";
    public static final String CLIP_DURATION = "ak_sdk_clip_duration";
    public static final String NEW_ACTIVITY_CATEGORY = "ak_sdk_app_window_opened";
    public static final String ERROR_EVENT = "ak_sdk_error_event";
    public static final String BUFFER_TIME = "ak_sdk_rebuffers_time";
    public static final String BUFFER_COUNT = "ak_sdk_rebuffers_count";
    public static final String PAUSE_COUNT = "ak_sdk_pause_count";
    public static final String AD_ENABLE = "ak_sdk_ad_enable_preroll";

    private Context mOwner;
    private VideoPlayerView mVideoPlayerView;
    /**
     * Set on the first code-2 event and cleared on code 1. It stops repeated code-2 events from
     * reporting a new start.
     */
    private boolean mPlaying = false;
    /**
     * Defaults to true. This class only stores and returns the flag; it never checks it before
     * calling a hook.
     */
    protected boolean mEnabledReporting = true;

    public void init(Context owner) {
        mOwner = owner;
    }

    protected Context getOwner() {
        return mOwner;
    }

    public void setVideoPlayerView(VideoPlayerView videoView) {
        mVideoPlayerView = videoView;
        // A null videoView throws a NullPointerException here. Once registered, onPlayerEvent
        // receives the view's events.
        mVideoPlayerView.setEventsListener(this);
    }

    // We have separate event for play/resume
    public void trackStartPlaying(int durationValue, boolean isLive, String streamUrl) {

    }

    /**
     * onPlayerEvent never calls this hook, so it runs only when called from outside this class.
     */
    public void trackOnStart(String streamUrl) {

    }

    public void trackPauseEvent() {

    }

    public void trackPlayEvent() {

    }

    public void trackFinish() {

    }

    public void trackError(String errorCode) {

    }

    public void trackStartRebuffering() {

    }

    public void trackStopRebuffering() {

    }

    /**
     * Nothing in this class calls the caption-setting hooks from here on, so callers invoke them
     * directly when a setting changes.
     */
    public void trackSubtitlesDisabled() {

    }

    public void trackSubtitlesEnabled() {

    }

    public void trackTextSizeChanged(int newSize) {

    }

    public void trackScreenPositionChanges(String newVal) {

    }

    public void trackTextStyleChanges(String newVal) {

    }

    public void trackFontChanges(String newVal) {

    }

    public void trackScrollingChanges(String newVal) {

    }

    public void trackWindowColorChanges(int windowColor) {

    }

    public void trackBackgroundColorChanges(int backgroundColor) {

    }

    public void trackFontColorChanges(int fontColor) {

    }

    public void trackPresetChanges(String newVal) {

    }

    @Override
    public boolean onPlayerEvent(int iInEventType) {
        // Codes not listed here cause no hook call, and every code returns true.
        switch (iInEventType) {
            case 1:
                trackFinish();
                mPlaying = false;
                break;

            case 2:
                // For example, the sequence 2, 2, 15, 14, 2 calls trackStartPlaying once. After a
                // code 1, the next code 2 calls it again.
                if (!mPlaying) {
                    mPlaying = true;
                    int duration = mVideoPlayerView.getDuration();
                    trackStartPlaying(duration, mVideoPlayerView.isLive(), mVideoPlayerView.getStreamUrl());
                }
                break;

            case 3:
                // Both the player's last error code and its last HTTP code go into a single string
                // for the hook.
                trackError("Error code: " + mVideoPlayerView.getLastErrorCode() + ", last HTTP code: " + mVideoPlayerView.getLastHttpErrorCode());
                break;

            // When to start rebuffering timer
            case 4:
                trackStartRebuffering();
                break;

            // When to stop rebuffering timer
            case 5:
                trackStopRebuffering();
                break;

            case 14:
                trackPlayEvent();
                break;

            case 15:
                trackPauseEvent();
                break;
        }

        return true;
    }

    @Override
    public boolean onPlayerExtendedEvent(int iInEventType, int arg1, int arg2) {
        // Extended events are ignored, and true is returned whatever their arguments.
        return true;
    }

    public void enableReporting(Boolean enable) {
        // The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
        mEnabledReporting = enable;
    }

    public boolean isReportingEnabled() {
        return mEnabledReporting;
    }
}
