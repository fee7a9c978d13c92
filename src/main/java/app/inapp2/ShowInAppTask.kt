package app.inapp2

import android.content.Context
import inapp.campaign.InAppCampaign
import model.SdkComponents

/** Picks the in-app for the current screen among the synced general campaigns and shows it. */
class ShowInAppTask(private val context: Context, private val sdkInstance: SdkComponents) : Runnable {
    override fun run() {
        val module = InAppInstanceProvider.getModule(sdkInstance, context)
        // Only POP_UP and FULL_SCREEN campaigns compete here; NON_INTRUSIVE ones are left to
        // ShowNudgeTask.
        val campaigns = module.getGeneralCampaigns().filter { it.campaignMeta.type == "POP_UP" || it.campaignMeta.type == "FULL_SCREEN" }
        val campaign = Evaluator(sdkInstance).getEligibleCampaignFromList(
            campaigns, ActivityTracker.currentScreenName(), module.repository.getDelayState()
        )
        // No eligible campaign for this screen ends the task with only a log line.
        if (campaign == null) {
            sdkInstance.logger.log { "InApp_8.7.0_ShowInAppTask run() : no campaign for this screen" }
            return
        }
        showCampaign(context, sdkInstance, campaign)
    }
}

/**
 * Shows a chosen campaign: fetches its payload and, after its delay if it has one, hands it to
 * the view. The tree builds no in-app view that is added to a window, so the campaign is kept as
 * the cache's current campaign and the show stops there.
 */
internal fun showCampaign(context: Context, sdkInstance: SdkComponents, campaign: InAppCampaign) {
    // The payload is fetched before the delay check, so a scheduled show carries it.
    val payload = InAppInstanceProvider.getModule(sdkInstance, context).fetchCampaignPayload(campaign)
    val controller = InAppInstanceProvider.getEvaluator(sdkInstance)
    // A positive delay marks the payload SCHEDULED and hands it to the scheduler; zero or less
    // shows at once.
    if (campaign.campaignMeta.displayControl.delay > 0) {
        InAppInstanceProvider.getDeliveryLogger(sdkInstance).updateState(payload, DeliveryState.SCHEDULED)
        controller.scheduleInApp(context, campaign, payload, null)
        return
    }
    sdkInstance.logger.log { "InApp_8.7.0_ViewHandler buildAndShowInApp() : ${payload.campaignId}: no view engine adds it to a window" }
    InAppInstanceProvider.getDataProvider(sdkInstance).currentCampaign = campaign
}
