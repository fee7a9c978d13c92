package contract

/** Columns of the trigger evaluator's table TRIGGERED_CAMPAIGN_PATHS, in the order they are read. */
object CampaignColumns {
    val PROJECTION = arrayOf(
        "_id",
        "campaign_id",
        "module",
        "campaign_path",
        "primary_event_time",
        "campaign_expiry_time",
        "allowed_duration_for_secondary_condition",
        "job_id",
        "last_performed_primary_event",
    )
}
