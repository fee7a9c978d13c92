package entities

import org.json.JSONObject

/**
 * One stored batch of tracked data (a row of BATCH_DATA): its row id, the batch as sent, and how
 * often and why (the collector's response codes, a JSON array) sending it failed.
 */
class ReportBatch(
    val id: Long,
    val payload: JSONObject,
    var retryCount: Int,
    var retryReasons: String,
)
