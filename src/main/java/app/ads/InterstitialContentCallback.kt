/*
 * Reports the full-screen events of one interstitial ad, identified by adId. Clicks and
 * impressions are logged to Firebase Analytics and sent through AdManager.reportClick and
 * reportView. Dismissal is sent through AdManager.reportClose and then logged as
 * ad_interstitial_closed.
 */
package app.ads

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.data.source.dto.homeDto.EventAd
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData

class InterstitialContentCallback(
    private val adId: String,
    private val adManager: AdManager
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        Firebase.analytics.logEvent("ad_clicks", null)

        // Each report builds a fresh EventAd carrying the ad unit id given to this callback, so
        // reports from different units can be told apart.
        AdManager.reportClick(adManager, EventAd("interstitial", adId, "", "Interstital Ad", ""), EventPageData("www.site.example", "", ""))
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()

        AdManager.reportClose(adManager, EventAd("interstitial", adId, "", "Interstital Ad", ""), EventPageData("www.site.example", "", ""))

        Firebase.analytics.logEvent("ad_interstitial_closed", null)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Firebase.analytics.logEvent("ad_impression", null)

        AdManager.reportView(adManager, EventAd("interstitial", adId, "", "Interstital Ad", ""), EventPageData("www.site.example", "", ""))
    }
}
