package app.inapp2

// kind 0 builds the stage failure message; any other kind evaluates the source if it is enabled
class StageFailureLogMessage(
    private val guard: Any,
    private val kind: Int,
    private val first: Any,
    private val second: Any?
) : () -> Any? {

    /**
     * Return type is Any? because kind 0 yields a String while other kinds yield the evaluation
     * result or null.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val campaign = first as InAppCampaign
                val status = second as FailureStatus
                "InApp_8.7.0_DeliveryLogger logEvaluationStageFailures() :" +
                        " Campaign-id: ${campaign.campaignPayload.campaignId}," +
                        " status code: $status"
            }

            else -> {
                val evaluator = guard as Evaluator
                val settings = first as ConfigSource
                // Returns null when the settings are disabled or the evaluator is not
                // ready; evaluates only when both hold.
                if (!settings.settings().isEnabled() || !evaluator.isReady()) {
                    null
                } else {
                    evaluator.evaluate(settings)
                }
            }
        }
    }
}
