/*
 * Handles the full-screen events of an app-open ad. On dismissal it tells the listener the anchor
 * state is true, and on a failed show it reports false. In both cases it clears
 * adManager.appOpenAd. Impressions and clicks are logged to Firebase Analytics and, like
 * dismissal, sent through AdManager's report helpers with a fixed app-open EventAd and page data.
 * The listener is held through a WeakReference, so each notice is skipped once the listener has
 * been collected.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.data.source.dto.homeDto.EventAd
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.lang.ref.WeakReference
import logger.Logger

class AppOpenContentCallback(
    private val listenerRef: WeakReference<AdManager.AdLifecycleListener>,
    private val adManager: AdManager
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        listenerRef.get()?.onAnchorStateChanged(true)

        // Clearing the reference means a dismissed ad cannot be shown again; a new one only
        // arrives through AppOpenLoadCallback.onAdLoaded.
        adManager.appOpenAd = null

        AdManager.reportClose(adManager, EventAd("AppOpen", "/0000000000/placeholder/appopen", "", "AppOpenAd", ""), EventPageData("www.site.example", "", ""))
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger.tag("showAppOpenAd")

        Logger.log("onAdFailedToShowFullScreenContent: $adError ")

        // Called when fullscreen content failed to show.

        listenerRef.get()?.onAnchorStateChanged(false)

        adManager.appOpenAd = null
    }

    override fun onAdImpression() {
        super.onAdImpression()

        Firebase.analytics.logEvent("ad_impression", null)

        AdManager.reportView(adManager, EventAd("AppOpen", "/0000000000/placeholder/appopen", "", "AppOpenAd", ""), EventPageData("www.site.example", "", ""))
    }

    /**
     * Nothing happens on show; the listener hears only about dismissal or failure.
     */
    override fun onAdShowedFullScreenContent() {}

    override fun onAdClicked() {
        super.onAdClicked()

        Firebase.analytics.logEvent("ad_clicks", null)

        AdManager.reportClick(adManager, EventAd("AppOpen", "/0000000000/placeholder/appopen", "", "AppOpenAd", ""), EventPageData("www.site.example", "", ""))
    }
}
