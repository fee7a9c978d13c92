/*
 * Handles the result of an interstitial load. A loaded ad is stored in adManager.interstitialAd
 * and given the InterstitialContentCallback passed in. A failure is only logged and leaves
 * adManager.interstitialAd as it was.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import logger.Logger

class InterstitialLoadCallback(
    private val adManager: AdManager,
    private val contentCallback: InterstitialContentCallback
) : AdManagerInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Logger.log("onAdFailedToLoad: $loadAdError  ")
    }

    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        super.onAdLoaded(interstitialAd)

        adManager.interstitialAd = interstitialAd
        // The content callback must be attached before the ad is shown, or its clicks, impressions
        // and closes go unreported.
        interstitialAd.fullScreenContentCallback = contentCallback
    }
}
