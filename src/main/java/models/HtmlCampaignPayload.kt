package models

import app.campaign.CampaignRecord
import inapp.model.enums.InAppType
import java.util.LinkedHashSet

/** The payload of an in-app shown from an HTML page. */
class HtmlCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    campaignContext: CampaignRecord,
    supportedOrientations: LinkedHashSet<*>,
) : CampaignPayload(campaignId, campaignName, templateType, campaignContext, InAppType.HTML, supportedOrientations)
