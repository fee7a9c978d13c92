package models

import org.json.JSONObject

/**
 * One stored row of INAPP_V3: the campaign's id, category (general or smart), status, its shown
 * state as JSON (count, last shown time, clicked), priority, times (ms) and its meta as received.
 */
data class CampaignRecord(
    val rowId: Long,
    val campaignId: String,
    val campaignType: String,
    val status: String,
    val state: JSONObject,
    val priority: Long,
    val lastUpdatedTime: Long,
    val templateType: String,
    val deletionTime: Long,
    val lastReceivedTime: Long,
    val campaignMeta: JSONObject,
)
