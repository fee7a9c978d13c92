// Stand-in for the Google Mobile Ads SDK (play-services-ads v20+ API, not served here).
package com.google.android.gms.ads;

/** The error a failed ad load reports. */
public class LoadAdError extends AdError {
    /** The ad request was fine, but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer every load gets from this stand-in: no ad to show. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
