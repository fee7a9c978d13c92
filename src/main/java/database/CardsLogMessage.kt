package database

// which selects the message: 0 for the first one, anything else for the second
internal class CardsLogMessage(private val helper: DatabaseHelper, private val which: Int) :
    () -> Any {
    /**
     * Any which other than 0 yields the second message.
     */
    override fun invoke(): Any {
        return when (which) {
            0 -> "${helper.tag} createCardsTable() : "
            else -> "${helper.tag} upgradeToVersion16() : "
        }
    }
}
