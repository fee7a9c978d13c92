package models

import app.campaign.CampaignRecord
import inapp.model.enums.InAppType
import java.util.LinkedHashSet

/**
 * The payload of one in-app campaign as fetched for display; the native and HTML payloads add
 * what their views need.
 */
abstract class CampaignPayload(
    val campaignId: String,
    val campaignName: String,
    val templateType: String,
    val campaignContext: CampaignRecord,
    val inAppType: InAppType,
    val supportedOrientations: LinkedHashSet<*>
) {
    /**
     * Lists every base field, campaignContext included. HtmlCampaignPayload and
     * NativeCampaignPayload keep this text, so html, position and primaryContainer never appear in
     * it.
     */
    override fun toString(): String {
        return "CampaignPayload(campaignId=$campaignId, campaignName=$campaignName, templateType=$templateType, " +
                "campaignContext=$campaignContext, inAppType=$inAppType, supportedOrientations=$supportedOrientations)"
    }
}
