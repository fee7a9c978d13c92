/*
 * Builds one of two debug log strings about a campaign: saving the last shown data, or running a
 * delayed show. The constructor used fixes which one through kind.
 */
package app.inapp2

import models.CampaignPayload

class ShownDataLogMessage : () -> String {

    private val kind: Int
    private val campaign: CampaignPayload

    constructor(handler: ConfigChangeHandler, campaign: CampaignPayload) {
        this.kind = 0
        this.campaign = campaign
    }

    constructor(campaign: CampaignPayload) {
        this.kind = 1
        this.campaign = campaign
    }

    override fun invoke(): String {
        return when (kind) {
            // The campaign id is followed by the name of the campaign's inAppType.
            0 -> {
                "InApp_8.7.0_ConfigurationChangeHandler saveLastInAppShownData() :" +
                        " Saving last in-app shown data:" +
                        " ${campaign.campaignId} ${campaign.inAppType.name}"
            }

            else -> {
                "showDelayInApp(): Executing for campaignId: ${campaign.campaignId}"
            }
        }
    }
}
