package app.inapp2

import functions.MessageProvider
import models.CampaignStatus

/**
 * Log message provider for campaigns that cannot be shown.
 * Case 0: in-app not allowed on this screen; any other case: notification permission already granted.
 */
internal class CannotShowLogLambda(
    private val evaluator: Evaluator,
    private val reasonState: CampaignStatus,
    private val caseIndex: Int
) : MessageProvider {
    /**
     * Every index other than 0 falls through to the notification-permission reason, so an
     * unexpected index still yields that message.
     */
    override fun invoke(): String {
        return when (caseIndex) {
            0 -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + reasonState.campaignId + " reason: cannot show in-app on this screen"
            else -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + reasonState.campaignId + " reason: The App already has Notification permission."
        }
    }
}
