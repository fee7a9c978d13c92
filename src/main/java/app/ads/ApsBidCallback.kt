/*
 * Turns the outcome of an APS bid request into an interstitial load. On success the Ad Manager
 * request is built from the bid response with DTBAdUtil, so it carries the bid data. On failure a
 * plain request is built. Both paths add the same interstitial targeting and call
 * adManager.loadInterstitial with the stored host and ad unit id.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import logger.Logger

class ApsBidCallback(
    private val adManager: AdManager,
    private val host: FragmentActivity,
    private val adUnitId: String
) : DTBAdCallback {

    /**
     * A failed bid does not stop the interstitial; it is still requested, only without bid data.
     */
    override fun onFailure(adError: AdError) {
        Logger.log("Failed to load APS bid")

        val adManagerAdRequest = AdManagerAdRequest.Builder().also { request ->
            AdManager.addTargeting(request, "", "interstitial", "")
        }.build()

        adManager.loadInterstitial(host, adUnitId, adManagerAdRequest)
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        Logger.log("Successfully loaded APS bid")

        val adManagerAdRequest = DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse).also { request ->
            AdManager.addTargeting(request, "", "interstitial", "")
        }.build()

        adManager.loadInterstitial(host, adUnitId, adManagerAdRequest)
    }
}
