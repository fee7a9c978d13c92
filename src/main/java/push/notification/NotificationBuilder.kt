package push.notification

import android.content.Context
import androidx.core.app.NotificationCompat
import app.init.CampaignPayload
import app.init.NotificationText
import logging.core.Logger2
import model.SdkComponents

/** What a notification is built from: the message, its texts, the context and the SDK instance. */
internal class NotificationBuilder(
    val context: Context,
    val campaign: CampaignPayload,
    val sdkComponents: SdkComponents,
) {
    val content: NotificationText = campaign.text

    /**
     * Shows the message's image in the notification (big picture, with the text as its summary);
     * the notification stays as it is when the image can't be had.
     */
    fun buildImageNotification(builder: NotificationCompat.Builder): Boolean {
        // Without an image URL the builder is left untouched.
        val imageUrl = campaign.imageUrl ?: return false
        // Only a cached campaign's image is kept in memory for its later notifications.
        val cacheMode = if (campaign.campaign.cached) CacheMode.MEMORY else CacheMode.NONE
        // The download runs on the calling thread, with a 10 second limit each for connecting and
        // for reading.
        val image = ImageDownloader(sdkComponents).fetch(imageUrl, cacheMode)
        if (image == null) {
            Logger2.log(sdkComponents.logger) { "$TAG buildImageNotification() : Image not available." }
            return false
        }
        val style = NotificationCompat.BigPictureStyle().bigPicture(image)
        style.setBigContentTitle(content.title)
        // The summary shows the message text under the picture in the expanded view.
        style.setSummaryText(content.text)
        builder.setStyle(style)
        return true
    }

    private companion object {
        const val TAG = "PushBase_NotificationBuilder"
    }
}
