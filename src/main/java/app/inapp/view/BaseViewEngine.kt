/*
 * Shared base for the view engines. It holds the context, the campaign payload and the
 * view-creation metadata, and requires each subclass to supply a log tag.
 */
package app.inapp.view

import android.content.Context
import models.CampaignPayload
import models.ViewCreationMeta
import model.SdkComponents
import app.inapp2.InAppInstanceProvider

internal abstract class BaseViewEngine (
    val context: Context,
    val campaignPayload: CampaignPayload,
    val viewConfig: ViewCreationMeta
) {
    /** Labels the engine's log lines. */
    abstract val tag: String

    companion object {

         fun sendPayloadEvent(
            payload: CampaignPayload,
            event: String,
            sdkInstance: SdkComponents
        ) {
            // Looks up the controller for the given SDK instance on each call and passes it the
            // payload and the event name.
            InAppInstanceProvider.getController(sdkInstance).processEvent(payload, event)
        }
    }
}
