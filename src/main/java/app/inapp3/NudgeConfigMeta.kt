/*
 * Adds an InAppPosition to the shared in-app config. Unlike the HTML variant, it takes each base
 * value as an argument instead of deriving values from a payload, and it passes all arguments
 * except position to the parent constructor unchanged.
 */
package app.inapp3

import app.campaign.CampaignRecord
import inappmodel.InAppPosition
import inapp.model.enums.InAppType
import models.CampaignDimensions
import java.util.LinkedHashSet

class NudgeConfigMeta constructor(
        campaignId: String,
        containerId: Int,
        supportedOrientations: LinkedHashSet<*>,
        val position: InAppPosition,
        inAppType: InAppType,
        templateType: String,
        campaignName: String,
        campaignContext: CampaignRecord,
        primaryContainer: CampaignDimensions?
): InAppConfigMeta(
        campaignId,
        containerId,
        supportedOrientations,
        inAppType,
        templateType,
        campaignName,
        campaignContext,
        primaryContainer
){
    /**
     * Prints position first, then the whole inherited description nested inside.
     */
    override fun toString(): String {
        return "NudgeConfigMeta(position=$position, ${super.toString()})"
    }
}
