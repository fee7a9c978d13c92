// Stand-in for the Akamai AMP player SDK's feed model (the SDK is not served here). The player
// interface only names the type; nothing in this build reads a feed.
package com.akamai.media;

/** A media feed (stream and clip details) loaded for the player. */
public class AMPFeed {
}
