package contract

/** The columns of the test in-app event table TEST_INAPP_DATAPOINTS. */
object DataPointColumns {
    /**
     * A query with this projection returns the columns at these indexes: _id 0, gtime 1,
     * campaign_id 2, details 3.
     */
    val columns: Array<String> = arrayOf("_id", "gtime", "campaign_id", "details")
}
