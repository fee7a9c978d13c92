package inapp.data.model

import org.json.JSONObject

/** A batch of test in-app events for the server: row id (-1 before it is stored), batch id and body. */
class OutboundBatch(val rowId: Long, val batchId: String, val payload: JSONObject) {
    /**
     * Empty string when the payload has no "campaignId". Read again on each access.
     */
    val campaignId: String get() = payload.optString("campaignId")
}
