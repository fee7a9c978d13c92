package push.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.init.CampaignPayload
import com.moengage.pushbase.activities.PushTracker
import model.SdkComponents

/**
 * Where a notification and its clicks go: the click activity's intents, the notification drawer
 * (each campaign's notification under its own tag) and the inbox.
 */
internal object RedirectionHandler {

    /**
     * Every notification shares this id, so only the tag tells campaigns apart. A new message of a
     * campaign replaces that campaign's shown notification.
     */
    private const val NOTIFICATION_ID = 17987

    /** An intent to the click activity with the message's data. */
    fun getIntent(context: Context, extras: Bundle): Intent =
        Intent(context, PushTracker::class.java)
            .setAction(System.currentTimeMillis().toString())
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtras(extras)

    fun addToInbox(context: Context, payload: CampaignPayload, sdkInstance: SdkComponents) {
        ModuleCache.getRepository(sdkInstance, context).storeInboxMessage(payload)
    }

    /**
     * For example, campaign c1 gives push_c1. Posting and cancelling must build the tag the same
     * way.
     */
    fun getNotificationTag(campaignId: String): String = "push_$campaignId"

    fun postNotification(context: Context, notification: Notification, tag: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(tag, NOTIFICATION_ID, notification)
    }

    /**
     * Removes a notification only if both the tag and the id match the ones it was posted with.
     */
    fun cancelNotification(context: Context, tag: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(tag, NOTIFICATION_ID)
    }
}
