package contract

/**
 * The columns of the in-app campaign table INAPP_V3 ([columns]) and of the trigger evaluator's
 * table TRIGGERED_CAMPAIGN_PATHS ([PROJECTION]), each in the order CampaignMapper reads them.
 */
object CampaignColumns {
    val columns: Array<String> = arrayOf(
        "_id", "campaign_id", "type", "status", "state", "priority", "last_updated_time",
        "template_type", "deletion_time", "last_received_time", "campaign_meta"
    )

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
