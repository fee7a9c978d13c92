package inapp.data.model

/** One stored test in-app event: its row id (-1 before it is stored), time, campaign and JSON. */
data class BatchDataPoint(val id: Long, val receivedTime: Long, val campaignId: String, val data: String)
