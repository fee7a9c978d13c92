// Stand-in for the Akamai AMP player SDK's stream-property listener (the SDK is not served here).
package com.akamai.media;

/** Told by the native player when the stream's properties or buffering state change. */
public interface IStreamPropertiesChange {
    void onVideoPropertiesChange(int width, int height, int frameRate, int kbit);

    void onAudioPropertiesChange(int sampleRate, int sampleSize, int kbit);

    void onStartBuffering();

    void onEndBuffering();

    void onPlaybackFinished();
}
