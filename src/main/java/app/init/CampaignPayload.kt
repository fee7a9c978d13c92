package app.init

import android.os.Bundle
import org.json.JSONObject

/**
 * A push message as the SDK reads it (see `push.data.NotificationPayloadParser`): its campaign id,
 * the texts, the image, the channel, the action buttons and the campaign's features; [extras] is
 * the message's own Bundle, which travels on in the notification's intents.
 */
class CampaignPayload(
    val campaignId: String,
    val notificationType: String,
    val text: NotificationText,
    val imageUrl: String?,
    var channelId: String,
    val actions: List<PushAction>,
    val campaign: CampaignFeatures,
    val extras: Bundle,
) {
    /** The campaign's features under the name the push click handler reads. */
    val features: CampaignFeatures get() = campaign
}

/** The notification's title, text and sub text. */
class NotificationText(val title: String, val text: String, val subText: String)

/** An action button: its id, its label and its action as JSON (`name` and its value). */
class PushAction(val id: String, val title: String, val json: JSONObject?)

/**
 * How the campaign is shown: its large icon, whether its images are cached, its expiry (seconds
 * since the epoch, -1 for none), rich template, inbox only, and whether it may stand beside an
 * earlier notification, and whether a click dismisses it.
 */
class CampaignFeatures(
    val largeIconUrl: String,
    val cached: Boolean,
    val expiry: Long,
    val isRichNotificationEnabled: Boolean,
    val isInboxOnly: Boolean,
    val showMultipleNotification: Boolean,
    /** Whether a click takes the notification from the drawer; the click activity always does. */
    val shouldDismissOnClick: Boolean = true,
)
