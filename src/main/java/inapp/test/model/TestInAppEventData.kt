package inapp.test.model

import org.json.JSONObject

/** A test in-app event as it is kept until written to storage: name, attributes, meta and time (ISO-8601 UTC). */
data class TestInAppEventData(val name: String, val attributes: JSONObject, val meta: JSONObject?, val timestamp: String)
