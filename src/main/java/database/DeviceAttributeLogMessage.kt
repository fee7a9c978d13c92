package database

// which selects the message: 0 for the first one, anything else for the second
internal class DeviceAttributeLogMessage(private val helper: DatabaseHelper, private val which: Int) :
    () -> Any {
    /**
     * Any which other than 0, including negatives, yields the second message.
     */
    override fun invoke(): Any {
        return when (which) {
            0 -> "${helper.tag} createDeviceAttributeTable() : "
            else -> "${helper.tag} upgradeToVersion9() : "
        }
    }
}
