/*
 * Holds the campaign metadata shared by every in-app config variant as read-only values, and only
 * the primary container may be null. The HTML and nudge subclasses fill it through this
 * constructor and nest its toString output inside their own.
 */
package app.inapp3

import app.campaign.CampaignRecord
import inapp.model.enums.InAppType
import models.CampaignDimensions
import java.util.LinkedHashSet

open class InAppConfigMeta constructor(
        val campaignId: String,
        val containerId: Int,
        val supportedOrientations: LinkedHashSet<*>,
        val inAppType: InAppType,
        val templateType: String,
        val campaignName: String,
        val campaignContext: CampaignRecord,
        val primaryContainer: CampaignDimensions?
) {
    /**
     * Every stored value is printed, so subclass strings show the full state.
     */
    override fun toString(): String {
        return "InAppConfigMeta(instanceId=0FCVEQ59LABBSDQY8V80PG9I, campaignId=$campaignId, containerId=$containerId, supportedOrientations=$supportedOrientations, " +
                "inAppType=$inAppType, templateType=$templateType, campaignName=$campaignName, campaignContext=$campaignContext, primaryContainer=$primaryContainer)"
    }


}
