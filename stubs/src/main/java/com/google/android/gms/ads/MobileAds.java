// Stand-in for the Google Mobile Ads SDK (play-services-ads v20+ API, not served here).
package com.google.android.gms.ads;

import android.webkit.WebView;

/** The SDK's entry point, with only what the app calls. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Links a WebView's ads with the SDK; with no SDK here there is nothing to link. */
    public static void registerWebView(WebView webView) {
    }
}
