package app.inapp4

import android.content.Context
import app.inapp2.InAppInstanceProvider
import inapp.data.InAppFileManager
import inapp.model.enums.InAppType
import model.SdkComponents

/**
 * Performs in-app housekeeping on app open.
 */
internal class AppOpenHandler(
    internal val context: Context,
    internal val sdkInstance: SdkComponents,
) {
    /**
     * Resolved once when the handler is constructed, not on each call.
     */
    private val repository = InAppInstanceProvider.getModule(sdkInstance, context)

    fun clearHtmlAssetsCache() {
        sdkInstance.logger.log { "InApp_8.7.0_AppOpenHandler clearHtmlAssetsCache() : clearing html assets" }
        // Fetch all Html Campaigns
        val allCampaigns = repository.getAllCampaigns()
            .filter { it.campaignMeta.inAppType == InAppType.HTML }
        // Ids of all stored HTML campaigns; an empty set is still passed on to deleteHtmlAssets.
        val campaignAssets = allCampaigns.map { it.campaignMeta.campaignId }.toSet()
        // Clear html assets based on the current html campaign ids
        InAppFileManager(context, sdkInstance).deleteHtmlAssets(campaignAssets)
    }
}
