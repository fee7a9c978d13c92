package app.inapp2

import android.content.Context
import app.inapp3.InAppCampaign
import callbacks.ViewCallback
import models.CampaignPayload
import tasks.Job

// Internal ACTION to show the delayed in-app.
class ShowDelayedInAppTask(
    private val owner: InAppController,
    private val context: Context,
    private val inAppCampaign: InAppCampaign,
    private val inAppCampaignPayload: CampaignPayload?,
    private val viewCallback: ViewCallback?
) : Runnable {
    override fun run() {
        val sdkInstance = owner.sdkInstance
        // The work is handed to the instance's task handler as a named job instead of running on
        // the calling thread.
        sdkInstance.taskHandler.submit(
            Job(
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
