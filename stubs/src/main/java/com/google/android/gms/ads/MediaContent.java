// Stand-in for the Google Mobile Ads SDK (play-services-ads v20+ API, not served here).
package com.google.android.gms.ads;

/** The media (image or video) of a native ad. */
public interface MediaContent {
    boolean hasVideoContent();
}
