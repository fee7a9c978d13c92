package app.inapp2

import campaign.FailureReason

/**
 * Tells [campaignStore] on the SDK's executor that the evaluator gave up on [campaignIds];
 * [type] 0 is that report.
 */
internal class EvaluationFailedTask(
    private val failureReason: FailureReason,
    private val type: Int,
    private val campaignStore: TriggeredCampaignStore,
    private val campaignIds: Set<String>,
) : Runnable {
    override fun run() {
        // Any other type does nothing.
        if (type == 0) campaignStore.onCampaignEvaluationFailed(failureReason, campaignIds)
    }
}
