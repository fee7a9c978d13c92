// Stand-in for the Google Mobile Ads SDK (play-services-ads v20+ API, not served here).
package com.google.android.gms.ads;

/** Events of a full-screen ad (interstitial, app open) while it is shown. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}
}
