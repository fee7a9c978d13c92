package data

/** The running test in-app session as stored: its campaign, that campaign's attribute and start. */
data class CampaignData(val campaignId: String, val moeCidAttr: String, val sessionStartTime: Long, val testInAppVersion: String)
