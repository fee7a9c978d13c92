package app.inapp2

import functions.MessageProvider
import models.CampaignPayload

/**
 * Log message provider for the view handler.
 * Case 0: campaign is being attached to the view hierarchy; any other case: canShowInApp evaluation.
 */
internal class ViewHandlerLogLambda(
    private val viewHandler: NudgeViewHandler,
    private val campaign: CampaignPayload,
    private val caseIndex: Int
) : MessageProvider {
    /**
     * The campaign id is read at invoke time, not at construction, so the message reflects the
     * payload when it is logged.
     */
    override fun invoke(): String {
        return when (caseIndex) {
            0 -> "InApp_8.7.0_ViewHandler addInAppToViewHierarchy() : Attaching campaign: ${campaign.campaignId}"
            else -> "InApp_8.7.0_ViewHandler canShowInApp(): will evaluate for campaign ${campaign.campaignId}"
        }
    }
}
