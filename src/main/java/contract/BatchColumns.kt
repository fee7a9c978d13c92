package contract

/** The columns of the test in-app batch table TEST_INAPP_BATCH_DATA. */
object BatchColumns {
    /**
     * A query with this projection returns the columns at these indexes: _id 0, bid 1, campaign_id
     * 2, batch_data 3.
     */
    val columns: Array<String> = arrayOf("_id", "bid", "campaign_id", "batch_data")
}
