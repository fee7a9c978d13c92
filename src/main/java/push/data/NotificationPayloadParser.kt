package push.data

import android.os.Bundle
import app.init.CampaignFeatures
import app.init.CampaignPayload
import app.init.NotificationText
import app.init.PushAction
import app.messages.ActionAliases
import logging.core.Logger2
import model.SdkComponents
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a push message's data (string values, as the push service delivers them) into a
 * [CampaignPayload]. A missing text reads as empty; a missing campaign id is left empty for the
 * validator to refuse.
 */
class NotificationPayloadParser(private val sdkInstance: SdkComponents) {

    fun parse(payload: Bundle): CampaignPayload {
        // A flag is true only for the exact text "true"; anything else, "TRUE" included, reads as
        // false. expiry is -1 when it is missing or not a whole number.
        val features = CampaignFeatures(
            largeIconUrl = payload.getString(LARGE_ICON, "").trim(),
            cached = payload.getString(CACHED) == "true",
            expiry = payload.getString(EXPIRY)?.toLongOrNull() ?: -1L,
            isRichNotificationEnabled = payload.getString(RICH) == "true",
            isInboxOnly = payload.getString(INBOX_ONLY) == "true",
            showMultipleNotification = payload.getString(SHOW_MULTIPLE) == "true",
        )
        // A key that is missing or explicitly null reads as its default. Only the campaign id and
        // the large icon are trimmed, imageUrl stays null when absent, and the whole bundle
        // travels on as extras.
        return CampaignPayload(
            campaignId = payload.getString(CAMPAIGN_ID, "").trim(),
            notificationType = payload.getString(NOTIFICATION_TYPE, "normal"),
            text = NotificationText(
                payload.getString(TITLE, ""), payload.getString(TEXT, ""), payload.getString(SUB_TEXT, "")
            ),
            imageUrl = payload.getString(IMAGE_URL),
            channelId = payload.getString(CHANNEL_ID, DEFAULT_CHANNEL),
            actions = parseActions(payload.getString(ACTIONS)),
            campaign = features,
            extras = payload,
        )
    }

    /**
     * The action buttons: each entry's `action_tag` is one of the payload's action keys
     * (`ActionAliases`), which names the action; an entry with an unknown key is skipped.
     */
    private fun parseActions(json: String?): List<PushAction> {
        // Null, empty or blank text means no buttons, and nothing is parsed.
        if (json.isNullOrBlank()) return emptyList()
        val actions = ArrayList<PushAction>()
        // A malformed array is logged, and the buttons read before the failure are kept.
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val entry = array.getJSONObject(i)
                // An entry whose action_tag is not a key of ActionAliases is skipped, not treated
                // as an error.
                val name = ActionAliases.actionAliases[entry.optString("action_tag")] ?: continue
                val action = JSONObject().put("name", name).put("value", entry.optString("value"))
                // A missing id, title or value becomes an empty string, not null.
                actions.add(PushAction(entry.optString("action_id"), entry.optString("action_title"), action))
            }
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger, 1, e) { "$TAG parseActions() : " }
        }
        return actions
    }

    companion object {
        private const val TAG = "PushBase_NotificationPayloadParser"
        /**
         * Keys as the push service delivers them in the message data; renaming one stops this
         * parser reading that field.
         */
        const val CAMPAIGN_ID = "gcm_campaign_id"
        const val NOTIFICATION_TYPE = "gcm_notificationType"
        const val TITLE = "gcm_title"
        const val TEXT = "gcm_text"
        const val SUB_TEXT = "gcm_subtext"
        const val IMAGE_URL = "gcm_image_url"
        const val LARGE_ICON = "gcm_large_icon"
        const val CHANNEL_ID = "gcm_channel_id"
        const val ACTIONS = "gcm_actions"
        const val EXPIRY = "gcm_expiry"
        const val CACHED = "gcm_cached"
        const val RICH = "gcm_rich"
        const val INBOX_ONLY = "gcm_inbox_only"
        const val SHOW_MULTIPLE = "gcm_show_multiple"

        /** The link the notification's click opens; without one, the click opens the app. */
        const val DEEP_LINK = "gcm_deep_link"
        const val DEFAULT_CHANNEL = "moe_default_channel"
    }
}
