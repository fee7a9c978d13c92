package database

// which selects the message: 0 for the first one, anything else for the second
internal class AttributeTableLogMessage(private val helper: DatabaseHelper, private val which: Int) :
    () -> Any {
    /**
     * Evaluated only when logged, so helper.tag is read at print time rather than construction.
     */
    override fun invoke(): Any {
        return when (which) {
            0 -> "${helper.tag} createAttributeCacheTableIfRequired() : "
            else -> "${helper.tag} createTriggerCampaignPathTable() : "
        }
    }
}
