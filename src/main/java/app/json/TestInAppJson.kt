package app.json

import inapp.test.model.TestInAppEventData
import org.json.JSONObject

/** A test in-app event as JSON, as it is stored and sent. */
fun TestInAppEventData.toJson(): JSONObject = JSONObject()
    .put("name", name)
    .put("attributes", attributes)
    .put("meta", meta ?: JSONObject())
    .put("timestamp", timestamp)
