package app.inapp2

import android.content.Context
import app.init.CampaignPayload
import push.notification.ModuleCache
import push.notification.NotificationHandler
import push.notification.RedirectionHandler

/**
 * The work after a notification is posted; kind 2 keeps the message for the inbox, unless the
 * inbox already holds it.
 */
internal class PostNotificationAction(
    private val kind: Int,
    private val context: Context,
    private val handler: NotificationHandler,
    private val payload: CampaignPayload,
) : Runnable {
    override fun run() {
        // Only kind 2 does any work; every other kind ends here.
        if (kind != 2) return
        val sdkInstance = handler.sdkInstance
        // A stored payload under the same campaign id means it is already kept, so it is never
        // added twice.
        if (ModuleCache.getRepository(sdkInstance, context).getCampaignPayload(payload.campaignId) == null) {
            RedirectionHandler.addToInbox(context, payload, sdkInstance)
        }
    }
}
