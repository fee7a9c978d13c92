// Stand-in for the Amazon Publisher Services (APS) SDK (not served here).
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/** Turns a winning bid into an Ad Manager request. */
public final class DTBAdUtil {
    private DTBAdUtil() {}

    /** The stand-in's responses carry no bid keywords, so the builder starts empty. */
    public static AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }
}
