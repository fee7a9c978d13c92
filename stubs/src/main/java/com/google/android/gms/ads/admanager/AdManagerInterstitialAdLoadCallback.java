// Stand-in for the Google Mobile Ads SDK (play-services-ads v20+ API, not served here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

/** Receives the result of an interstitial load. */
public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
