/*
 * Collects the general campaigns of type SELF_HANDLED that the evaluator lets show on the
 * foreground activity's screen, and passes them to the app's callback.
 */
package app.inapp2

import android.content.Context
import functions.MessageProvider

/** Hands the app the self-handled campaigns that may show on the current screen. */
internal class GetSelfHandledInAppTask(
    private val context: Context,
    private val controller: InAppController,
    private val callback: MessageProvider,
) : Runnable {
    override fun run() {
        val sdkInstance = controller.sdkInstance
        val screen = ActivityTracker.currentScreenName()
        // The delay state is read again for each campaign, and with no foreground activity the
        // screen is null, so only campaigns without a screen rule pass.
        val campaigns = InAppInstanceProvider.getModule(sdkInstance, context).getGeneralCampaigns()
            .filter { it.campaignMeta.type == "SELF_HANDLED" && Evaluator(sdkInstance).canShow(it, screen, InAppInstanceProvider.getModule(sdkInstance, context).repository.getDelayState()) }
        // An empty list still reaches the callback.
        ConfigUtils.notifySelfHandledListCallback(sdkInstance, campaigns, null, callback)
    }
}
