// Stand-in for the Akamai AMP player SDK's segment-info listener (the SDK is not served here). The
// player interface only names the type.
package com.akamai.media;

/** Told about the HLS segments the player downloads. */
public interface ISegmentInfoListener {
}
