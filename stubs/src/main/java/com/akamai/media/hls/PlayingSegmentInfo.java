// Stand-in for the Akamai AMP player SDK's playing-segment record (the SDK is not served here); the
// native player fills it in, and nothing in this build reads it.
package com.akamai.media.hls;

/** Which segment is playing, as reported by the native player. */
public class PlayingSegmentInfo {
}
