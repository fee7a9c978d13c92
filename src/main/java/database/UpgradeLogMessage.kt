package database

// which selects the message: 0 for the first one, anything else for the second
internal class UpgradeLogMessage(private val helper: DatabaseHelper, private val which: Int) :
    () -> Any {
    /**
     * Built lazily so the log text is only formed when the message is actually printed.
     */
    override fun invoke(): Any {
        return when (which) {
            0 -> "${helper.tag} addCampaignIdToMessageTable() : "
            else -> "${helper.tag} createTestInAppBatchDataTable() : "
        }
    }
}
