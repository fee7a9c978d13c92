/*
 * Builds one of three debug log strings on demand by casting the untyped first and second
 * arguments according to kind. Callers must pass matching types: an action and a campaign for 0, a
 * position and a campaign for 1, and a module and a campaign id string otherwise. A mismatch
 * throws ClassCastException when the message is invoked, not when it is built.
 */
package app.inapp2

import campaign.EvaluationModule
import inappmodel.InAppPosition
import models.CampaignPayload

// kind picks the message: 0 dismiss action, 1 view hierarchy conflict, else cache removal
class ModuleLogMessage(
    private val guard: Any,
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : () -> String {

    override fun invoke(): String {
        return when (kind) {
            0 -> {
                val action = first as ActionType
                val campaign = second as CampaignPayload
                "InApp_8.7.0_ActionHandler dismissAction() :" +
                        " $action, Campaign Id: ${campaign.campaignId}"
            }

            1 -> {
                val position = first as InAppPosition
                val campaign = second as CampaignPayload
                "InApp_8.7.0_ViewHandler addInAppToViewHierarchy(): another" +
                        " campaign visible at the position: $position, cannot show" +
                        " campaign ${campaign.campaignId}"
            }

            else -> {
                // Every kind other than 0 and 1 lands here, so a value such as 2 or -1 still
                // expects a module and a String.
                val module = first as EvaluationModule
                val campaignId = second as String
                "TriggerEvaluator_1.3.1_ModuleCacheManager removeCampaignFromCache() :" +
                        " module = $module, campaignId = $campaignId"
            }
        }
    }
}
