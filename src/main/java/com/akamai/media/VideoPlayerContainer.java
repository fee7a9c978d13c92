package com.akamai.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.akamai.model.ConfigModel;
import com.akamai.utils.AMPConfig;
import com.akamai.utils.LogManager;
import com.akamai.utils.Utils;

/**
 *  This class is a wrapper around {@link VideoPlayerView} - consists of an instance of it and provides several methods for customisation of an instance of it.
 *  With this class you can control the following:
 *    1. Load a configuration ({@link AMPConfig})
 *    1. Set the desired mode of operation (Software,Hardware,Hardware-Advanced,Native-Basic).
 *    1. Get instance of {@link VideoPlayerView} and modify it according to your specific needs.
 *    <br><br>
 *    <b>More documentation is available for each function</b> (for example {@link VideoPlayerContainer#setMode(int)}).
 */
public class VideoPlayerContainer extends FrameLayout {

    /**
     * <h2>No player has been created yet.</h2>
     * Selecting this mode in {@link #setMode(int)} falls back to {@link #MODE_AUTOMATIC}.
     */
    public static final int MODE_NONE = 0;
    /**
     * <h2>Uses software decoding.</h2>
     */
    public static final int MODE_SOFTWARE = 1;
    /**
     * <h2>Uses hardware decoding.</h2>
     */
    public static final int MODE_HARDWARE = 2;
    /**
     * <h2>Uses advanced hardware decoding.</h2>
     * Falls back to {@link #MODE_HARDWARE} on systems where it isn't available.
     */
    public static final int MODE_HARDWARE_ADVANCED = 3;
    /**
     * <h2>Uses the native player given in Android.</h2>
     */
    public static final int MODE_NATIVE_BASIC = 4;

    /**
     * <h2>Lets {@link #setMode(int)} pick the mode based on the Android version and the number of CPU cores.</h2>
     */
    public static final int MODE_AUTOMATIC = 10;

    /**
     * Holds the single player view created by the last successful mode switch; stays null until
     * setMode or a getter triggers creation.
     */
    private VideoPlayerView mVideoPlayerObject = null;
    /**
     * Remains MODE_NONE until setMode builds a player, which is what makes the getters create one
     * lazily.
     */
    private int mCurrentMode = MODE_NONE;


    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerContainer(Context context) {
        super(context);
    }

    /**
     * Will loads an AMPConfig and push it to the player
     * @param config
     */
    public void loadConfig(AMPConfig config){
        // The config goes to ConfigModel first; the beacon URL is then pushed to the current
        // player, which is created in automatic mode if none exists yet.
        ConfigModel.getInstance().loadConfig(config);

        // Only a non-null beacon URL is forwarded; a null one leaves the player's analytics URL
        // untouched.
        String url = config.getMediaAnalyticsBeaconUrl();
        if(url != null)
           getVideoPlayer().setMediaAnalyticsConfigUrl(config.getMediaAnalyticsBeaconUrl());
    }

    /**
     * <h2>Returns a reference to {@link VideoPlayerView} object.</h2>
     *
     * @return {@link VideoPlayerView} object.
     */
    public VideoPlayerView getVideoPlayer() {

        // First access without a prior setMode builds a player in automatic mode, so this never
        // returns null on that path.
        if (mCurrentMode == MODE_NONE)
            setMode(MODE_AUTOMATIC);

        return mVideoPlayerObject;
    }

    /**
     * <h2>Returns a reference to {@link VideoPlayerView} object.</h2>
     *
     * @return {@link VideoPlayerView} object.
     */
    public VideoPlayerView getAudioPlayer() {

        if (mCurrentMode == MODE_NONE)
            setMode(MODE_AUTOMATIC);
        // Audio-only playback cannot use hardware-advanced on the older versions checked here, so
        // it drops to plain hardware, which rebuilds the player.
        if ((mCurrentMode == MODE_HARDWARE_ADVANCED) && Utils.isAndrodoi403rBelow()) {
            Log.w("VideoPlayerContainer","Hardware Advanced audio-only mode is not compatible with SDKs 14 & 15: setting HARDWARE mode");
            setMode(MODE_HARDWARE);
        }

        // May be a different instance than before this call if the mode was switched above.
        return mVideoPlayerObject;
    }

    /**
     * <h2>Selects the specific mode of operation</h2>
     *
     * @param desiredMode : <br> 1) {@link #MODE_HARDWARE}
     *                          <br> 2) {@link #MODE_HARDWARE_ADVANCED}
     *                          <br> 3) {@link #MODE_SOFTWARE}
     *                          <br> 4) {@link #MODE_NATIVE_BASIC}
     *                          <br> 5) {@link #MODE_AUTOMATIC}
     */
    public void setMode(int desiredMode) {
        // Work on a copy so desiredMode stays as passed while fallbacks rewrite the effective
        // mode.
        int mode = desiredMode;
        if (mode == MODE_NONE) {
            LogManager.error("Incorrect NONE mode selected: setting to AUTOMATIC");
            mode = MODE_AUTOMATIC;
        }

        // Automatic and hardware-advanced share one resolution path: on newer Android both become
        // hardware-advanced; below it, advanced falls to hardware and automatic picks by core
        // count.
        if ((mode == MODE_AUTOMATIC) || (mode == MODE_HARDWARE_ADVANCED)) {
            if (Utils.isAndroid40rAbove())
                mode = MODE_HARDWARE_ADVANCED;
            else if (mode == MODE_HARDWARE_ADVANCED)
                mode = MODE_HARDWARE;
            else {
                // check number of cores available to take a decision for SW vs. HW
                int numCores = Runtime.getRuntime().availableProcessors();
                // Multi-core devices get software decoding, single-core devices hardware decoding;
                // e.g. 4 cores gives MODE_SOFTWARE, 1 core MODE_HARDWARE.
                if (numCores > 1)
                    mode = MODE_SOFTWARE;
                else
                    mode = MODE_HARDWARE;
            }
        }

        // Re-selecting the resolved current mode keeps the existing player and its playback; only
        // the log line is written.
        if (mode == mCurrentMode)
            Log.d("VideoPlayerContainer", "Player already running in the selected mode");
        else {
            // The old player is stopped before its view is removed so playback resources are
            // released before a new player is attached.
            if (mVideoPlayerObject != null) {
                mVideoPlayerObject.stop();
                removeVideoViews();
                mVideoPlayerObject = null;
            }

            // Each branch sets mCurrentMode and adds the new view; any other value, such as an
            // unknown int, leaves the player null and mode unchanged.
            if (mode == MODE_SOFTWARE)
                setSoftwareDecoding();
            else if (mode == MODE_HARDWARE)
                setHardwareDecoding();
            else if (mode == MODE_NATIVE_BASIC)
                setNativeBasic();
            else if (mode == MODE_HARDWARE_ADVANCED)
                setHardwareAdvancedDecoding();

            // The child view was swapped, so layout is requested and this container is marked for
            // a fresh measure pass.
            this.requestLayout();
            this.forceLayout();
        }
    }
    private void removeVideoViews() {
        // Removing by index while incrementing skips the child that slides into the removed slot;
        // this relies on there being at most one player view next to each other.
        for (int i=0; i<this.getChildCount(); ++i) {
            View v = this.getChildAt(i);
            if (v instanceof VideoPlayerView) this.removeViewAt(i);
        }
    }
    /**
     * <h2>Returns the current operation mode</h2>
     *
     * @return Current mode. Either {@link #MODE_NONE},{@link #MODE_HARDWARE},{@link #MODE_HARDWARE_ADVANCED},{@link #MODE_SOFTWARE},{@link #MODE_NATIVE_BASIC}.
     */
    public int getMode() {
        return mCurrentMode;
    }

    /**
     * The four creators share one pattern: record the mode, build the view for this context, and
     * add it filling the container, centred.
     */
    private void setSoftwareDecoding() {
        mCurrentMode = MODE_SOFTWARE;
        mVideoPlayerObject = new VideoPlayerViewSoftware(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The cast is needed because addView takes a View and the field is typed as the interface.
        this.addView((VideoPlayerViewSoftware) mVideoPlayerObject, params);
        Log.d("VideoPlayerContainer", "Created Software version of the player");
    }

    private void setHardwareDecoding() {
        mCurrentMode = MODE_HARDWARE;
        mVideoPlayerObject = new VideoPlayerViewHardware(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView((VideoPlayerViewHardware) mVideoPlayerObject, params);
        Log.d("VideoPlayerContainer", "Created Hardware version of the player");
    }

    private void setNativeBasic() {
        mCurrentMode = MODE_NATIVE_BASIC;
        mVideoPlayerObject = new VideoPlayerViewNativeBasic(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView((VideoPlayerViewNativeBasic) mVideoPlayerObject, params);
        Log.d("VideoPlayerContainer", "Created Native Basic version of the player");
    }

    private void setHardwareAdvancedDecoding() {
        mCurrentMode = MODE_HARDWARE_ADVANCED;
        mVideoPlayerObject = new VideoPlayerViewHardwareAdvanced(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView((VideoPlayerViewHardwareAdvanced) mVideoPlayerObject, params);
        Log.d("VideoPlayerContainer", "Created Hardware Advanced version of the player");
    }
}
