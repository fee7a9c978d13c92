package com.akamai.ads;

/**
 * Callbacks from AdsComponent for ad lifecycle events; they arrive only while the ads have not
 * been interrupted by the timeout.
 */
public interface IAdsComponentListener {

    /**
     * Values passed to onAdsTrackProgress, in order of playback; COMPLETED is also sent for a
     * skipped ad.
     */
    int ADS_PROGRESS_FIRST_QUARTILE = 0;
    int ADS_PROGRESS_MIDPOINT = 1;
    int ADS_PROGRESS_THIRD_QUARTILE = 2;
    int ADS_PROGRESS_COMPLETED = 3;


    /**
     * Ads Loaded On start Play
     */
    public void onAdsLoaded();
    /**
     * Ads Start events
     */
    public void onAdsStarted();

    /*
    * Ads Progress
    */
    public void onAdsTrackProgress(int progress);

    /**
     * Ads Paused
     */
    public void onAdsPaused();

    /**
     * Ads Resumed
     */
    public void onAdsResumed();


    /**
     * Ads Error events, when an error occurred on playback
     *
     * @param errorMessage
     */
    public void onAdsError(String errorMessage);

    /**
     * On Pause Content requested
     */
    public void onPauseContentRequested();

    /**
     * On Resume Content requested
     */
    public void onResumeContentRequested();



}
