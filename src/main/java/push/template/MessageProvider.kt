package push.template

import android.content.Context
import android.os.Bundle
import app.messages.CampaignComponent
import app.messages.TemplateRequest
import model.SdkComponents

/**
 * The rich-notification template module, as the push module reaches it: its builder, which the
 * module sets when it is present. This tree holds no template module, so it stays null and
 * messages show as plain or image notifications.
 */
object MessageProvider {

    /** The template module's builder. */
    interface TemplateBuilder {
        fun buildTemplate(context: Context, request: TemplateRequest, sdkInstance: SdkComponents): CampaignComponent
        fun onNotificationCancelled(context: Context, payload: Bundle, sdkInstance: SdkComponents)
    }

    /**
     * JvmField exposes this as a plain static field, so the template module can set it directly
     * from Java.
     */
    @JvmField
    var instance: TemplateBuilder? = null

    /** Tells the template module that a message's notification was taken from the drawer. */
    fun onNotificationCancelled(context: Context, payload: Bundle, sdkInstance: SdkComponents) {
        // Does nothing while no builder is set.
        instance?.onNotificationCancelled(context, payload, sdkInstance)
    }
}
