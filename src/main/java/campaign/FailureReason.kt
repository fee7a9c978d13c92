package campaign

/** Why the evaluator gave up on a campaign. */
enum class FailureReason {
    CAMPAIGN_EXPIRED,
    /**
     * The secondary events were not met within maxReEvaluationTime of the primary event.
     */
    SECONDARY_PATH_TIME_EXPIRED,
}
