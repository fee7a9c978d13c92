/*
 * Runs when a delayed campaign's wait ends: it removes the campaign from the data provider's map,
 * checks it again against the current screen and delay state, and if it passes logs it and records
 * it as the current campaign.
 */
package app.inapp2

import android.content.Context
import functions.MessageProvider
import inapp.campaign.InAppCampaign
import model.SdkComponents
import models.CampaignPayload

/** Shows a delayed in-app once its delay is over, if it may still show on the screen now. */
class ShowDelayedInAppJob(
    private val context: Context,
    private val sdkInstance: SdkComponents,
    private val campaign: InAppCampaign,
    private val payload: CampaignPayload?,
    private val callback: MessageProvider?,
) : Runnable {
    override fun run() {
        // This runs before the check, so the map entry goes even when the campaign can no longer
        // show.
        InAppInstanceProvider.getDataProvider(sdkInstance).fetchCampaignMap().remove(campaign.campaignMeta.campaignId)
        val module = InAppInstanceProvider.getModule(sdkInstance, context)
        // The screen, expiry or global delay may have changed while the campaign waited, so it is
        // checked again.
        if (!Evaluator(sdkInstance).canShow(campaign, ActivityTracker.currentScreenName(), module.repository.getDelayState())) return
        sdkInstance.logger.log { "InApp_8.7.0_ViewHandler buildAndShowInApp() : ${campaign.campaignMeta.campaignId}: no view engine adds it to a window" }
        InAppInstanceProvider.getDataProvider(sdkInstance).currentCampaign = campaign
    }
}
