/*
 * Takes the keys of the triggered map, keeps only the InAppCampaign ones and lets the evaluator
 * choose one for the current screen; the events stored as values are not used here.
 */
package app.inapp2

import android.content.Context
import inapp.campaign.InAppCampaign
import model.SdkComponents

/** Shows the best of the campaigns that a tracked event triggered (campaign -> event). */
class ShowTriggerInAppTask(
    private val context: Context,
    private val sdkInstance: SdkComponents,
    private val campaigns: LinkedHashMap<*, *>,
) : Runnable {
    override fun run() {
        val module = InAppInstanceProvider.getModule(sdkInstance, context)
        // filterIsInstance drops keys of any other type, so an empty map yields no campaign and
        // the task returns.
        val campaign = Evaluator(sdkInstance).getEligibleCampaignFromList(
            campaigns.keys.filterIsInstance<InAppCampaign>(), ActivityTracker.currentScreenName(), module.repository.getDelayState()
        ) ?: return
        showCampaign(context, sdkInstance, campaign)
    }
}
