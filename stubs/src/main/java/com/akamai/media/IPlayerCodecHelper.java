// Stand-in for the Akamai AMP player SDK's codec-helper contract (the SDK is not served here),
// with the members its in-tree implementation NativeMediaPlayerHelper provides.
package com.akamai.media;

/** The bridge between the player and a decoding engine. */
interface IPlayerCodecHelper {
    boolean createStreamingMediaPlayer();

    void setOnStreamPropertiesChange(IStreamPropertiesChange listener);

    boolean initNativeEngine();

    boolean enqueueBuffer(String url, byte[] pBuffer, boolean bNewSequence, boolean bFlush, int iQuality,
                          boolean bLastBuffer, int iSequenceLength, int segmentLength);

    int onVideoPropertiesChange(int width, int height, int frameRate, int kbit);

    int onAudioPropertiesChange(int sampleRate, int sampleSize, int kbit);

    int onStartBuffering();

    int onEndBuffering();

    int onPlaybackFinished();

    void close();

    boolean isResettingTimestamps();
}
