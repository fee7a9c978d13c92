/*
 * Builds an in-app config from a single campaign payload: its campaign fields are passed straight
 * to the base class, the container id is computed by ConfigUtils, and the primary container is
 * always null.
 */
package app.inapp3

import app.inapp2.ConfigUtils
import models.CampaignPayload

class HtmlInAppConfigMeta constructor(val campaignPayload: CampaignPayload): InAppConfigMeta(
        campaignPayload.campaignId,
        ConfigUtils.getContainerId(campaignPayload),
        campaignPayload.supportedOrientations,
        campaignPayload.inAppType,
        campaignPayload.templateType,
        campaignPayload.campaignName,
        campaignPayload.campaignContext,
        null
){
    /**
     * Wraps the base description, so one string shows both payload and fields.
     */
    override fun toString(): String {
        return "HtmlInAppConfigMeta(campaignPayload=$campaignPayload, ${super.toString()})"
    }
}
