package app.inapp2

import android.content.Context
import campaign.FailureReason
import model.CampaignState
import model.SdkComponents

/**
 * The in-app module's side of the trigger evaluator: it takes the campaigns whose trigger path the
 * evaluator found met, with the event that met it, and the ids of those it gave up on.
 */
class TriggeredCampaignStore(val context: Context, val sdkInstance: SdkComponents) {

    /** The campaigns whose trigger was met, by id, in the order they were met, for the show step. */
    val triggeredCampaigns = LinkedHashMap<String, CampaignState>()

    fun markSuccess(campaignStates: Map<String, CampaignState>) {
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : $campaignStates" }
        synchronized(triggeredCampaigns) { triggeredCampaigns.putAll(campaignStates) }
    }

    fun onCampaignEvaluationFailed(failureReason: FailureReason, campaignIds: Set<String>) {
        sdkInstance.logger.log {
            "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationFailed() : $failureReason, $campaignIds"
        }
        synchronized(triggeredCampaigns) { campaignIds.forEach { triggeredCampaigns.remove(it) } }
    }
}
