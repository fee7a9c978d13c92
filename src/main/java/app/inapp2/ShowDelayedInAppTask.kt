/*
 * Hands a delayed in-app display to the SDK's analytics holder as a submitted job, rather than
 * running it on the calling thread.
 */
package app.inapp2

import android.content.Context
import app.analytics.AnalyticsEvent
import functions.MessageProvider
import inapp.campaign.InAppCampaign
import models.CampaignPayload

// Internal ACTION to show the delayed in-app.
internal class ShowDelayedInAppTask(
    private val owner: InAppController,
    private val context: Context,
    private val inAppCampaign: InAppCampaign,
    private val inAppCampaignPayload: CampaignPayload?,
    private val viewCallback: MessageProvider?
) : Runnable {
    override fun run() {
        val sdkInstance = owner.sdkInstance
        // Wraps a ShowDelayedInAppJob in an event named SHOW_DELAYED_IN_APP_TASK and submits it.
        // The job carries the context, the controller's SDK instance, the campaign, the optional
        // payload and the optional callback.
        sdkInstance.analyticsHolder.submit(
            AnalyticsEvent(
                "SHOW_DELAYED_IN_APP_TASK", false,
                ShowDelayedInAppJob(
                    context,
                    sdkInstance,
                    inAppCampaign,
                    inAppCampaignPayload,
                    viewCallback,
                )
            )
        )
    }
}
