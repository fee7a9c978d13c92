package contract

/**
 * The campaign tables' columns, in the order they are read: the trigger evaluator's
 * TRIGGERED_CAMPAIGN_PATHS ([PROJECTION]) and the in-app module's INAPP_V3 ([columns]).
 */
object CampaignColumns {
    /**
     * The array index is the cursor column index; for example, job_id is 7. Inserting a column
     * shifts every later index.
     */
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

    /**
     * The array index is the cursor column index; for example, campaign_meta is 10. Inserting a
     * column shifts every later index.
     */
    val columns: Array<String> = arrayOf(
        "_id", "campaign_id", "type", "status", "state", "priority", "last_updated_time",
        "template_type", "deletion_time", "last_received_time", "campaign_meta"
    )
}
