package app.inapp2

import android.content.Context
import model.SdkComponents

/** Writes a campaign's new state (shown once more, or clicked) to its stored row. */
class UpdateCampaignStateTask(
    private val context: Context,
    private val sdkInstance: SdkComponents,
    private val status: CampaignStatus,
    private val campaignId: String,
    private val source: Int,
) : Runnable {
    override fun run() {
        // source is not passed on; only the id and status reach the stored row.
        InAppInstanceProvider.getModule(sdkInstance, context).updateCampaignState(campaignId, status)
    }
}
