package inapp.data

import android.content.Context
import app.inapp2.InAppInstanceProvider
import app.inapp2.LifecycleType
import app.inapp3.InAppConfigMeta
import core.SdkInstanceRegistry

/**
 * What happens to the cache when a shown in-app is closed.
 */
internal class CampaignDismissHandler(private val cache: InAppCache) {

    /**
     * The closed campaign is no longer the current one, and the in-app listeners are told of the
     * dismiss.
     */
    fun handleDismiss(campaign: InAppConfigMeta, activityName: String?, context: Context) {
        // Cleared only when the closed campaign is still current, so a campaign shown since then
        // stays current.
        if (cache.currentCampaign?.campaignMeta?.campaignId == campaign.campaignId) {
            cache.currentCampaign = null
        }
        // With no registered instance this returns after the cache change, and the listeners are
        // not told.
        val sdkInstance = SdkInstanceRegistry.getInstance("YOUR_APP_ID") ?: return
        InAppInstanceProvider.getEvaluator(sdkInstance).notifyLifecycleChange(campaign, LifecycleType.DISMISS)
    }

    /**
     * Removes the campaign from the campaigns visible on screen.
     */
    fun removeDisplayedCampaign(activityName: String?, campaignId: String) {
        cache.visibleCampaignIds.remove(campaignId)
    }
}
