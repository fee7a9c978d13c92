/*
 * Records that one campaign's message reached the device. When run, it builds properties from the
 * payload's campaign id and extras and tracks a received event through the handler's SDK instance,
 * skipping blank ids and re-notifications.
 */
package push.tasks

import android.content.Context
import app.init.CampaignPayload
import com.moengage.core.Properties
import core.EventTracker
import logging.core.Logger2
import push.notification.DebugMetaStore
import push.notification.NotificationHandler

/** Tracks that a message of a campaign reached the device (not for a re-notification). */
internal class NotificationReceivedTask(
    private val handler: NotificationHandler,
    private val context: Context,
    private val payload: CampaignPayload,
) : Runnable {
    override fun run() {
        val sdkInstance = handler.sdkInstance
        try {
            // A re-notify flag in the extras marks a repeat showing, which is not counted again;
            // an absent flag reads as false.
            if (payload.campaignId.isBlank() || payload.extras.getBoolean("moe_re_notify", false)) return
            val properties = Properties().addAttribute(payload.campaignId, "gcm_campaign_id")
            DebugMetaStore.addAttributes(payload.extras, properties, sdkInstance)
            properties.isEnabled = false
            EventTracker.trackEvent(context, sdkInstance, "MOE_NOTIFICATION_RECEIVED", properties)
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger, 1, e) { "PushBase_NotificationReceivedTask run() : " }
        }
    }
}
