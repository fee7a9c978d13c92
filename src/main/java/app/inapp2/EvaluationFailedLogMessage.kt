package app.inapp2

import campaign.FailureReason

/** Log text for a failed evaluation handed to the in-app module's store. */
internal class EvaluationFailedLogMessage(
    private val campaignStore: TriggeredCampaignStore,
    private val failureReason: FailureReason,
    private val campaignIds: Set<String>,
) : () -> String {
    /**
     * The text is built only when invoked; the id set prints in its toString form.
     */
    override fun invoke() =
        "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationFailed() : reason = $failureReason, campaignIds = $campaignIds"
}
