/*
 * Receives the result of an app-open ad load. A loaded ad is stored in adManager.appOpenAd before
 * onAdFinished runs, so the listener can already find it there. A failed load is logged and
 * reported as anchor state false.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.lang.ref.WeakReference
import logger.Logger

class AppOpenLoadCallback(
    private val listenerRef: WeakReference<out AdManager.AdLifecycleListener>,
    private val adManager: AdManager
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Logger.tag("onAdFailedToLoad")

        Logger.log("loadAdError: $loadAdError /0000000000/placeholder/appopen")

        listenerRef.get()?.onAnchorStateChanged(false)
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        adManager.appOpenAd = appOpenAd

        Logger.tag("loadAppOpenAd")
        Logger.log("onAdLoaded: ${adManager.appOpenAd} /0000000000/placeholder/appopen ")

        listenerRef.get()?.onAdFinished()
    }
}
