package inapp.test.model

import org.json.JSONObject

/** A test in-app session: the campaign under test, its meta, when it started (ms) and its version. */
data class TestInAppMeta(
    val campaignId: String,
    val campaignMeta: JSONObject,
    val createdAt: Long,
    val testInAppVersion: String,
)
