package app.messages

import android.content.Intent
import androidx.core.app.NotificationCompat
import app.init.CampaignPayload

/** A rich template to build: the message, the notification built so far and its click intent. */
class TemplateRequest(
    val payload: CampaignPayload,
    val builder: NotificationCompat.Builder,
    val intent: Intent,
)
