/*
 * Builds log message text on demand: invoke picks one template by kind, casts source and detail to
 * the types that template needs, and returns the formatted string. Because the class is a () ->
 * String, an instance can be passed wherever Logger2.log takes a message lambda, so the string is
 * built only when invoke is called. Kinds 0 through 10 each have their own template, and every
 * other kind uses the batch-update text.
 */
package app.messages2

import inapp.campaign.CampaignMeta
import app.inapp.view.BaseViewEngine as ViewEngine
import entities.ReportBatch
import layout.ViewAlignment
import model.CampaignState as Event
import model.ViewDimension
import inappmodel.InAppPosition as NudgePosition
import org.json.JSONArray
import org.json.JSONObject
import payloads.CampaignsResponse
import payloads.CloseButtonStyle
import app.campaign.trigger.TriggerCampaignEntity as CampaignRecord
import widgets.CloseButtonView as CloseButtonFactory
import app.inapp.gif.GifContainerCreator as ImageLoader

class ReportMessage(
    val kind: Int,
    val source: Any?,
    val detail: Any?
) : () -> String {

    /**
     * Nullable casts print "null" for a missing value, but the non-null casts in kinds 1, 4, 5, 6,
     * 10 and the fallback throw if the value is null or of another type.
     */
    override fun invoke(): String = when (kind) {
        0 -> {
            val retryReason = detail as JSONArray?
            "Core_ReportsHandler addRetryReason() : retryReason: $retryReason"
        }

        1 -> {
            // Only campaignId is read here, and detail must be a non-null CampaignMeta.
            val detail = detail as CampaignMeta
            "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ${detail.campaignId} reason: minimum delay between same campaign"
        }

        2 -> {
            val source = source as NudgePosition?
            "InApp_8.7.0_InAppModuleManager addProcessingNudgePosition(): position: $source activity: ${detail as String?}"
        }

        3 -> {
            val source = source as ViewAlignment?
            "InApp_8.7.0_ViewEngineUtils setContainerGravity(): viewAlignment: $source, gravity: ${detail as Int?}"
        }

        4 -> {
            val source = source as ViewEngine
            val detail = detail as ViewDimension?
            "${source.tag} createView(): Campaign Dimension: $detail"
        }

        5 -> {
            val source = source as CloseButtonFactory
            val detail = detail as CloseButtonStyle?
            "${source.tag} create() : Will create close button.$detail"
        }

        6 -> {
            val source = source as ImageLoader
            val detail = detail as ViewDimension?
            "${source.tag} loadBitmap() : Image dimensions: $detail"
        }

        7 -> {
            val detail = detail as Event?
            "TriggerEvaluator_1.3.1_CampaignHandler onEventPerformed() : $detail evaluation completed"
        }

        8 -> {
            val detail = detail as JSONObject?
            "TriggerEvaluator_1.3.1_CampaignPathManager buildPrimaryTriggeredPath() : trigger = $detail"
        }

        9 -> {
            val detail = detail as CampaignRecord?
            "TriggerEvaluator_1.3.1_LocalRepositoryImpl saveCampaignForModule() : $detail"
        }

        10 -> {
            val detail = detail as CampaignsResponse
            // Size and list are read from the same campaigns property, so the printed count
            // matches the printed list.
            val size = detail.campaigns.size
            val campaigns = detail.campaigns
            "InApp_8.7.0_InAppRepository processServerErrorCampaigns() : processing campaigns server. Size: $size, \ncampaigns: $campaigns"
        }

        else -> {
            // This branch takes any kind outside 0 to 10, such as 11 or -1, and requires a
            // ReportBatch.
            val detail = detail as ReportBatch
            "Core_LocalRepositoryImpl updateBatch() : Updating batch, batch-id: ${detail.id}"
        }
    }
}
