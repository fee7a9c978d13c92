/*
 * Filters the module's synced general campaigns to non-intrusive ones at the requested position,
 * where ANY accepts every position. The evaluator then picks the eligible campaign for the current
 * screen and delay state, and showCampaign shows it.
 */
package app.inapp2

import android.content.Context
import inappmodel.InAppPosition
import model.SdkComponents

/** Picks the nudge (non-intrusive in-app) for a position on the current screen and shows it. */
class ShowNudgeTask(
    private val context: Context,
    private val sdkInstance: SdkComponents,
    private val inAppPosition: InAppPosition,
) : Runnable {
    override fun run() {
        val module = InAppInstanceProvider.getModule(sdkInstance, context)
        val nudges = module.getGeneralCampaigns().filter {
            it.campaignMeta.type == "NON_INTRUSIVE" &&
                (inAppPosition == InAppPosition.ANY || it.campaignMeta.position == inAppPosition)
        }
        // When no nudge qualifies, the task returns without the log line the pop-up task writes.
        val campaign = Evaluator(sdkInstance).getEligibleCampaignFromList(
            nudges, ActivityTracker.currentScreenName(), module.repository.getDelayState()
        ) ?: return
        showCampaign(context, sdkInstance, campaign)
    }
}
