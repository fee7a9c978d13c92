package contract

/** The columns of the in-app stats table INAPP_STATS. */
object StatsColumns {
    /**
     * A query with this projection returns the columns at these indexes: _id 0, timestamp 1,
     * request_id 2, payload 3.
     */
    val columns: Array<String> = arrayOf("_id", "timestamp", "request_id", "payload")
}
