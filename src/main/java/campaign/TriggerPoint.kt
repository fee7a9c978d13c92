package campaign

/** What started an evaluation: a tracked event or the scheduled check of a secondary wait. */
enum class TriggerPoint {
    EVENT,
    /**
     * Used when a secondary wait's scheduled job runs, rather than for an event.
     */
    SCHEDULED_JOB,
}
