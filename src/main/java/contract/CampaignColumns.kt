package contract

/** The columns of the in-app campaign table INAPP_V3, in the order CampaignMapper reads them. */
object CampaignColumns {
    val columns: Array<String> = arrayOf(
        "_id", "campaign_id", "type", "status", "state", "priority", "last_updated_time",
        "template_type", "deletion_time", "last_received_time", "campaign_meta"
    )
}
