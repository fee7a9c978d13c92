package inapp.campaign

import app.campaign.CampaignRecord
import inapp.model.enums.InAppType
import inappmodel.InAppPosition
import org.json.JSONObject
import utils.DateParser

/**
 * One in-app campaign as synced: its category ("general": shown on a screen, "smart": shown when
 * an event is tracked), its status, its meta and how often it has been shown.
 */
class InAppCampaign(
    val campaignType: String,
    val status: String,
    val campaignMeta: CampaignMeta,
    val campaignState: CampaignStateRecord,
) {
    /**
     * Same value as campaignType; neither is checked against general or smart.
     */
    val category: String get() = campaignType

    override fun toString(): String =
        "InAppCampaign(campaignType=$campaignType, status=$status, campaignId=${campaignMeta.campaignId})"

    companion object {
        /**
         * Reads a campaign of the meta sync: campaign_id, campaign_name, campaign_type, status,
         * template_type (POP_UP, FULL_SCREEN, NON_INTRUSIVE, SELF_HANDLED), inapp_type (NATIVE or
         * HTML), priority, expiry_time (ISO-8601 UTC), display {screen_name, delay (s), max_times,
         * position} and, for a smart campaign, trigger {primary_condition {action_name}}.
         */
        fun fromJson(json: JSONObject, state: JSONObject = JSONObject()): InAppCampaign {
            // Without display, screen_name, delay and max_times take their defaults: any screen, 0
            // s delay, -1 (no limit).
            val display = json.optJSONObject("display") ?: JSONObject()
            // Empty means no position; any other value must match an InAppPosition name or valueOf
            // throws.
            val position = display.optString("position", "")
            // campaign_id and expiry_time are required: getString throws JSONException without
            // them. An inapp_type outside InAppType also makes valueOf throw.
            val meta = CampaignMeta(
                campaignId = json.getString("campaign_id"),
                campaignName = json.optString("campaign_name"),
                type = json.optString("template_type", "POP_UP"),
                inAppType = InAppType.valueOf(json.optString("inapp_type", "NATIVE")),
                priority = json.optLong("priority", 0),
                expiryTime = DateParser.parse(json.getString("expiry_time")).time,
                displayControl = DisplayControl(
                    display.optString("screen_name").ifEmpty { null },
                    display.optLong("delay", 0),
                    display.optLong("max_times", -1),
                ),
                position = if (position.isEmpty()) null else InAppPosition.valueOf(position),
                trigger = json.optJSONObject("trigger"),
                campaignContext = CampaignRecord(json.getString("campaign_id"), json, HashMap<String, Any>()),
            )
            // A state without these keys reads as never shown and not clicked: show_count 0,
            // last_show_time 0.
            return InAppCampaign(
                json.optString("campaign_type", "general"),
                json.optString("status", "ACTIVE"),
                meta,
                CampaignStateRecord(state.optLong("show_count", 0), state.optLong("last_show_time", 0), state.optBoolean("is_clicked", false)),
            )
        }
    }
}

/** The parts of a campaign's meta that decide where, when and how it shows. */
class CampaignMeta(
    val campaignId: String,
    val campaignName: String,
    val type: String,
    val inAppType: InAppType,
    val priority: Long,
    val expiryTime: Long,
    val displayControl: DisplayControl,
    val position: InAppPosition?,
    val trigger: JSONObject?,
    val campaignContext: CampaignRecord,
) {
    val templateType: String get() = type
}

/** Where a campaign shows (an activity's class name, or any screen when null), its delay in seconds and how often (-1: no limit). */
data class DisplayControl(val screenName: String?, val delay: Long, val maxTimes: Long)

/** How often a campaign has been shown, when last, and whether it was clicked. */
class CampaignStateRecord(val showCount: Long, val lastShowTime: Long, val isClicked: Boolean) {
    /**
     * Uses the keys fromJson reads from state, so a saved state reads back unchanged.
     */
    fun toJson(): JSONObject = JSONObject().put("show_count", showCount).put("last_show_time", lastShowTime).put("is_clicked", isClicked)
}
