package com.akamai.media;

import android.view.View;

import java.util.Date;

/**
 * <h1>AMP Player Public Interface</h1>
 *
 * <h2>This interface lets video developers control
 * the AMP Player's behavior and receive event notifications of state changes inside
 * the AMP player & streaming framework.</h2>
 * <p>The player instances {@link VideoPlayerViewSoftware}/{@link VideoPlayerViewHardware}/{@link VideoPlayerViewHardwareAdvanced}/{@link VideoPlayerViewNativeBasic}
 * implement this interface.<br>
 * Use the interface methods to perform the various operations explained below.
 *
 */
public interface VideoPlayerView {

    /**
     * Values for setDropWrongTimestampPacketsMode.
     */
    int DROP_WRONG_TIMESTAMP_PACKETS_ALWAYS = 2;
    int DROP_WRONG_TIMESTAMP_PACKETS_NEVER = 0;
    int DROP_WRONG_TIMESTAMP_PACKETS_ONLY_VOD = 1;

    /**
     * Codes returned by getLastErrorCode; 0 means no error.
     */
    int ERROR_FORMAT_UNKNOWN = 4;
    int ERROR_NETWORK_RESOURCE_DONT_EXIST = 2;
    int ERROR_NETWORK_SECURITY_ISSUE = 3;
    int ERROR_NETWORK_UNAVAILABLE = 1;
    int ERROR_RESOURCES_ISSUE = 5;
    int ERROR_SUCCESS = 0;
    int ERROR_TS_SEGMENT_INVALID = 6;

    /**
     * Values for setFullScreenMode; numbering starts at 1, not 0.
     */
    int FULLSCREEN_MODE_KEEP_ASPECT_RATIO = 2;
    int FULLSCREEN_MODE_NONE = 1;
    int FULLSCREEN_MODE_TOTAL = 3;

    /**
     * Values for setHLSStartingAlgorithm.
     */
    int HLS_STARTING_ALGORITHM_AKAMAI = 0;
    int HLS_STARTING_ALGORITHM_APPLE = 1;

    /**
     * Values for setRebufferingMode.
     */
    int MEDIA_REBUFFERING_MODE_AUTOMATIC = 1;
    int MEDIA_REBUFFERING_MODE_MANUAL = 0;

    /**
     * Values for setVideoQuality; AUTO is 3, above the fixed levels 0 to 2.
     */
    int MEDIA_VIDEO_QUALITY_AUTO = 3;
    int MEDIA_VIDEO_QUALITY_HIGH = 2;
    int MEDIA_VIDEO_QUALITY_LOW = 0;
    int MEDIA_VIDEO_QUALITY_MEDIUM = 1;

    /**
     * Values for setNetSessionMode, from disabled to required.
     */
    int NETSESSION_MODE_ALLOWED = 1;
    int NETSESSION_MODE_DISABLED = 0;
    int NETSESSION_MODE_REQUIRED = 2;

    /** Player Version Number. */
    @Deprecated
    static String VERSION = "5.30";

    /**
     * <h2>Returns the AMP Player's about text.</h2>
     */
    String about();

    /**
     * <h2> Adds a listener object to receive events from the player</h2>
     *
     * <p>Adding an events listener is needed - especially in the case of VOD - to be notified when the playback is done.</p>
     *
     * @param newListener : an instance of the player events listener.
     */
    void addEventsListener(IPlayerEventsListener newListener);

    /**
     * <h2> Remove existed events listener </h2>
     *
     * @param removedListener : an instance of the player events listener to remove.
     */
    void removeEventsListener(IPlayerEventsListener removedListener);


    /**
     * Superseded by addEventsListener and removeEventsListener, which allow more than one
     * listener.
     */
    @Deprecated
    void setEventsListener(IPlayerEventsListener listener);

    /**
     * <h2> Sets a listener that receives segment information </h2>
     * @param listener : an instance of the segment info listener
     */
    void setSegmentInfoListener(ISegmentInfoListener listener);

    /**
     * <h2> Reports the progress of a segment </h2>
     * @param segmentUrl : url of the segment
     * @param progress : the segment's progress
     */
    void onSegmentProgress(String segmentUrl, int progress);

    /**
     * <h2> Sets the initial seeking position </h2>
     * Should be called before playback request.
     * 1. For VoD playback only - should be called before playback request.<br>
     * 2. For Live playback request - normally should be called only when a "seek to live DVR position" is required.<br><br>
     * <b>Call seekToLive() function in case you need to "seek to live edge"during a live event playback.</b>
     * @param inSeconds : in seconds
     */
    void setInitialSeekingPosition(int inSeconds);

    /**
     * <h2>Request the viewport's width.</h2>
     *
     * @return : viewport's width in pixels.
     */
    int getWidth();

    /**
     * <h2>Request the viewport's height.</h2>
     *
     * @return : viewport's height in pixels.
     */
    int getHeight();

    /**
     * <h2> Starts the playback using the provided url.</h2>
     *
     * @param url : either stream's url or index's url
     */
    void playUrl(String url);

    /**
     * <h2> Starts the playback using the provided url.</h2>
     *
     * <p>This method selects the given bitrate for the starting stream.</p>
     *
     * @param url        : either stream's url or index's url.
     * @param startingBR : the desired bitrate to start with.
     */
    void playUrl(String url, int startingBR);

    /**
     * <h2>Starts an audio only playback using the provided url.</h2>
     *
     * @param url
     */
    void playAudioUrl(String url);

    /**
     * <h2>Starts an audio only playback using the provided url.</h2>
     *
     * @param url
     * @param startingBR : the desired bitrate to start with.
     */
    void playAudioUrl(String url, int startingBR);

    /**
     * <h2>Re-Start the playback from it's current position</h2>
     */
    void resume();


    /**
     * <h2>Pause the playback with the ability to resume it after.</h2>
     */
    void pause();


    /**
     * <h2> Stop the existing playback</h2>
     *
     * <p>Calling this function is necessary in order to release resources when content playback is not required anymore</p>
     */
    void stop();

    /**
     * <h2> Clears the render buffer </h2>
     */
    void clearRenderBuffer();

    /**
     * <h2> Check if rebuffering is active in the player right now</h2>
     * @return True - In case the player is in "rebuffering" state<br>False - In case content is playing
     */
    boolean isPlaybackProcessInterrupted();

    /**
     * <h2> Returns whether the player is playing VOD content or Live event</h2>
     * @return true for a Live event
     */
    boolean isLive();

    /**
     * <h2> Returns how many rebuffer events occurred during the streaming </h2>
     * @return the number of rebuffering events
     */
    int getRebuffers();

    /**
     * <h2> Amount of time that the player spent while experiencing "rebuffering" mode.</h2>
     * @return the time the player was spending at the rebuffering state.
     */
    double getRebufferingTime();

    /**
     * <h2> Switching up to the next highest bitrate.</h2>
     */
    void switchBitrateUp() throws Exception;

    /**
     * <h2> Switching down to the next lowest bitrate.</h2>
     */
    void switchBitrateDown() throws Exception;

    /**
     * <h2> Sets the bitrate to play. </h2>
     *
     * @param inKbps: The desired bitrate
     */
    void setBitrateToPlay(int inKbps) throws Exception;

    /**
     * <h2> Gets the currently used bitrate</h2>
     * @return the current bitrate
     */
    long getCurrentBitrate();

    /**
     * <h2> Returns the player's version and description </h2>
     */
    String getVersionDescription();

    /**
     * <h2> Returns the number of times the player changed the playback to higher bitrates</h2>
     * @return the times as integer
     */
    int getBitratesSwitchesUp();

    /**
     * <h2> Returns the number of times the player changed the playback to lower bitrates</h2>
     * @return the times as integer
     */
    int getBitratesSwitchesDown();

    /**
     * <h2> Returns how much seconds passed from the beginning of the playback</h2>
     * @return the time as integer
     */
    int getTimePosition();

    /**
     * <h2> Returns how much milliseconds passed from the beginning of the playback</h2>
     * @return the time as long integer
     */
    long getTimePositionMS();

    /**
     * <h2> Returns the player time in date format</h2>
     * @return the time as date
     */
    Date getTimePositionAsDate();

    /**
     * <h2> Returns duration of the current content</h2>
     */
    int getDuration();


    /**
     * <h2> Returns the server IP address to which the player is connected </h2>
     * @return the address represented as string.
     */
    String getServerIp() ;

    /**
     * <h2> Returns the server port to which the player is connected </h2>
     * @return the port number as integer.
     */
    int getServerPort();

    /**
     * <h2> Returns the last HTTP error code. </h2>
     * @return int representing HTTP code
     */
    int getLastHttpErrorCode();

    /**
     * <h2> Checks whether the play state is paused or not </h2>
     * @return true if the play state is in "pause"
     */
    boolean isPaused();

    /**
     * <h2> Checks whether the play state is playing or not </h2>
     * @return true if the play state is in "play"
     */
    boolean isPlaying();

    /**
     * <h2> Checks whether the play state is seeking or not </h2>
     * @return true if the play state is "seeking"
     */
    boolean isSeeking();

    /**
     * <h2> Checks whether the play is done & finished or not </h2>
     * @return true if the play state is finished
     */
    boolean isFinished();

    /**
     * <h2> Seek to a given time position <b>on the <u>current</u> stream's timeline.</b></h2>
     *
     * <p><b>For Live streams, use {@link #seekToLive()} for "seek to live" and {@link #setInitialSeekingPosition} to jump back to a DVR position.</b></p>
     *
     * @param timeInSeconds       : absolute time in seconds.
     * @param innaccurateSeeking : @Deprecated
     */
    void seek(int timeInSeconds, @Deprecated int innaccurateSeeking);


    /**
     * <h2> Seek the cursor to the live edge position. relevant only for Live playbacks.</h2>
     */
    void seekToLive();

    /**
     * <h2>Returns the currently playing stream / segment / fragment url</h2>
     */
    String getCurrentSegmentUrl();

    /**
     * <h2>Sets the HLS starting algorithm.</h2>
     *  <u>Possible modes:</u><br>
     *  {@link #HLS_STARTING_ALGORITHM_AKAMAI} (0) and<br>
     *  {@link #HLS_STARTING_ALGORITHM_APPLE} (1)<br>
     * @param akamaiAlgorithmValue
     */
    void setHLSStartingAlgorithm(int akamaiAlgorithmValue);
    /**
     * Set alongside setHLSStartingAlgorithm; the parameter name differs from the method name and
     * is kept as declared.
     */
    void setAkamaiAlgorithmValue(int androidAlgorithmValue);


    /**
     * <h2>Returns the DVR length, i.e The value of the DVR window.</h2>
     */
    long getDVRLength();

    /**
     * <h2>Returns the DVR position that the player was started with .<br>
     * </h2>
     */
    int getPositionInDVR();

    /**
     * <h2>Returns the current video resolution width.</h2>
     */
    int getVideoWidth();

    /**
     * <h2>Returns the current video resolution height.</h2>
     */

    int getVideoHeight();
    /**
     * <h2>Returns the location of the player on screen.</h2>
     */
    int[] getLocationOnScreen();

    /**
     * <h2>Set the player to run in full screen mode.</h2>
     * If set to false, the player goes back to the previous position & size.
     * @param fullScreen : boolean
     */
    void setFullScreen(boolean fullScreen);

    /**
     * <h2>Return whether a soft-full-screen request has been set or not</h2>
     */
    boolean isFullScreen();

    /**
     * <h2>Set the view-port to be in fullscreen mode according to one of the possibilities:<br>
     * <u>(0x1)</u>: {@link #FULLSCREEN_MODE_NONE} - The player keeps the original size (no scaling).<br>
     * <u>(0x2)</u>: {@link #FULLSCREEN_MODE_KEEP_ASPECT_RATIO} - The player will fill <b>Parent</b> view while keeping frame's ratio<br>
     * <u>(0x3)</u>: {@link #FULLSCREEN_MODE_TOTAL} - The player will fill <b>Parent</b> view without any regard to aspect ratio<br></h2>
     */
    void setFullScreenMode(int fullScreenMode);

    /**
     * <h2>Returns the configures full-screen operation-mode</h2>
     */
    int getFullScreenMode();


    /**
     * Forces a format change.
     *
     * @param reappearesAfterSeek
     */
    void setForceFormatChange(boolean reappearesAfterSeek);

    /**
     * <h2>Enable manual switching of bitrates, see {@link #getBitrateByIndex} and {@link #getIndexByBitrate} </h2>
     * @param switchingOn: <br> true - Manual bitrate switching enabled<br> false - Disables manual bitrate switching
     */
    void setManualSwitching(boolean switchingOn);

    /**
     * <h2>Convert index to bitrate.</h2>
     * @param index
     * @return the bitrate of the given index
     */
    int getBitrateByIndex(int index);

    /**
     * <h2>Convert bitrate to index</h2>
     * @param bitrate
     * @return the relevant index
     */
    int getIndexByBitrate(int bitrate);

    /**
     * <h2>Returns the amount of available bitrates in the stream </h2>
     * @return the number of bitrates in the stream.
     */
    int getBitratesCount();

    /**
     * <h2>Returns whether a given bitrate is supported by the stream</h2>
     * @return True - given bitrate is supported or False otherwise
     */
    Boolean isBitrateSupported(int bitrateValue);

    /**
     * <h2>Enable development logging messages</h2>
     * @param debugOn: true - In case we want to enable the logging option<br>false - In case we want to disable the logging option
     */

    void setLogEnabled(boolean debugOn);

    /**
     * <h2>Enable debugging with remote servers</h2>
     * @param debuggerActive - True for enabling debugging
     */
    void setDebugingActive(Boolean debuggerActive);

    /**
     * <h2>Enable/Disable auto-resuming after the application returns from background.</h2>
     * @param resumeAfterActivityResumed - If True, the player resumes automatically when the activity is resumed
     */
    void setAutoResume(boolean resumeAfterActivityResumed);

    /**
     * <h2>Returns whether the player is resuming after the activity was resumed</h2>
     * @see #onResume()
     */
    boolean isResumingAfterActivityResume();

    /**
     * <h2>Returns the progress bar control.</h2>
     */
    View getProgressBarControl();

    /**
     * <h2>This method sets an externaly-generated Progress bar<br>
     * <b>Notice:</b> To access the player's progress bar, use the getProgressBarControl() function</h2>
     * @see #getProgressBarControl()
      */
    void setProgressBarControl(View progressBar);

    /**
     * <h2> Sets when packets with wrong timestamps are dropped</h2>
     * @param dropMode: @see VideoPlayerView.DROP_WRONG_TIMESTAMP_PACKETS_<*>
     */
    void setDropWrongTimestampPacketsMode(int dropMode);

    /**
     * <h2>Lifecycle callbacks to be forwarded from the hosting activity</h2>
     */
    void onResume();
    /**
     * Should be forwarded from the hosting activity's onPause, paired with onResume.
     */
    void onPause();
    /**
     * Should be forwarded from the hosting activity's onDestroy so the player can release its
     * resources.
     */
    void onDestroy();

    /**
     * <h2> Drop whole frames if we can't achieve the realtime playback.</h2>
     * <p>If set to true, the player will discard specific frames in case it's too late to render them at the same speed as they were captured (realtime playback)</p>
     * @param doDropFrames
     */
    void setDropFrames(boolean doDropFrames);

    /**
     * Retrieve the current the percentage of buffered data from the current playback position
     * @return the percentage of buffered data (of current location)
     */
    int getBufferingPercentage();

    /**
     * Sets whether buffering is used when starting the playback.
     * @param avoidFirstBuffer
     */
    void setUseBufferingWhenStarting(boolean avoidFirstBuffer);

    /** Returns the latest measured bandwidth. */
    int getLastMeasuredBandwidth();

    /**
     * Set the starting bitrate index
     * @param inKbps - the selected starting bitrate index
     */
    void setStartingBitrateIndex(int inKbps);

    /**
     * Enables or disables multi threading.
     * @param useMultiThread
     */
    void setUseMultiThread(boolean useMultiThread);

    /**
     * This method returns information about the streams that were found inside the loaded content.
     */
    String getStreamsInfo();


    /** Returns the license expiration date. */
    Date getLicenseExpirationDate();

    /** Set a default audio configuration */
    void setDefaultAudioConfig(int sampleRate, int channels);

    /** Disables the dynamic audio configuration change feature. */
    void setDisableDynamicAudioFeature(boolean disabled);

    /**
     * Sets the url used for debugging.
     */
    void setDebugUrl(String dbgUrl);


    /**
     * Sets the license string.
     */
    void setLicense(String licenseString);

    /**
     * Return the package name of the license.
     */
    String getLicensePackageName();

    /**
     * Check if the license has expired according to the expired date.
     * @returns true in case the expiration date has passed
     */
    boolean isLicenseExpired();

     /**
      * Enables or disables hardware seeking protection.
      */
    void setHardwareSeekingProtection(boolean active);

    /**
     * Forces OMX decoding.
     */
    void setForceOMXdecoding(boolean active);

    /**
     * Sets whether timestamps are adjusted.
     */
    void setAdjustTimestamps(boolean adjust);

    /**
     * Returns the average FPS (Frames Per Second) of the stream.
     * @return : the Average FPS stored as a long integer
     */
    long getAvgFPS();

    /**
     * Returns the video FPS.
     * @return - the Video FPS stored as a long integer
     */
    long getFPS();

    /**
     * Sets the video quality, one of the MEDIA_VIDEO_QUALITY_* values.
     * @param resolutionMultiplier
     */
    void setVideoQuality(int resolutionMultiplier);

    /**
     * Sets the rebuffering mode: {@link #MEDIA_REBUFFERING_MODE_MANUAL} (0) or {@link #MEDIA_REBUFFERING_MODE_AUTOMATIC} (1).
     * @param mode
     */
    void setRebufferingMode(int mode);

    /**
     * Sets the rebuffering size.
     * @param size
     */
    void setRebufferingSize(int size);

    /** Get content video URL. */
    String getStreamUrl();

    /**
     * Get the protocol of the current stream.
     * @returns protocol
     */
    String getProtocol();

    /**
     * Get the encoded FPS.
     * @returns FPS
     */
    double getEncodedFPS();

    /**
     * Sets the maximum bitrate.
     * @param brMax
     */
    void setMaxBitrate(int brMax);

    /**
     * Method for getting the error code.
     * ERROR_SUCCESS = SUCCESS
     * ERROR_NETWORK_UNAVAILABLE = network unavailable
     * ERROR_NETWORK_RESOURCE_DONT_EXIST = resource not found
     * ERROR_NETWORK_SECURITY_ISSUE = security issue
     * ERROR_FORMAT_UNKNOWN = unknown format
     * ERROR_RESOURCES_ISSUE = resources issue
     * ERROR_TS_SEGMENT_INVALID = invalid segment.
     */
    int getLastErrorCode();

    /** Indicates whether audio only streams should be avoided. */
    void setAvoidAudioOnlyStreams(boolean avoid);

    /**
     * <h2>Returns the number of bytes loaded.</h2>
     */
    long getBytesLoaded();

    /** Returns the last PTS. */
    long getLastPTS();

    /** URL of MA beacon */
    void setMediaAnalyticsConfigUrl(String url);


    /** Viewer identifier for media analytics */
    void setMediaAnalyticsViewerId(String viewerId);

    /** Custom Data set by the App Developer  */
    void setMediaAnalyticsViewerDiagnosticsId(String customId);

    /**
     * Sets the NetSession mode:
     * {@link #NETSESSION_MODE_DISABLED} (0),
     * {@link #NETSESSION_MODE_ALLOWED} (1),
     * {@link #NETSESSION_MODE_REQUIRED} (2)
     * @param mode
     */
    void setNetSessionMode(int mode);

    /**
     * API to set the resolution compatibility to current environment.<br>
     * <ul><li><b>True</b> will prevent playing streams with resolutions that are too heavy to play in current environment.</li></ul>
     */
    void setAvoidIncompatibleVideoResolutions(boolean avoidIncompatibleVideoResolution);

    /**
     * API to set the video profile compatibility to current environment.<br>
     * <ul><li><b>True</b> will prevent playing video profiles that aren't supported.</li></ul>
     */
    void setAvoidIncompatibleVideoProfiles(boolean avoidIncompatibleVideoProfiles);

    /** Set background color */
    void setBackgroundColor(int colorArgb);

    /**
     * Check whether the streaming in progress is videoless
     * @return True - If the player is playing an audio only stream
     */
    boolean isAudioOnly();

    /**
     * Starts playback from a feed fetched from the given URL.
     */
    void playFeedFromUrl(String urlStr);
    /**
     * Starts playback from a feed given directly as a JSON string.
     */
    void playFeedFromJson(String jsonStreaming);
    /**
     * Returns the feed loaded by one of the playFeed methods.
     */
    AMPFeed getFeed();

    /** Will set a custom key / value metadata pair to be set in media analytics */
    void setMediaAnalyticsData(String key, String value);

    /** Will return true if further processing in this instance has been ended due to an error encountered */
    boolean isError();
}
