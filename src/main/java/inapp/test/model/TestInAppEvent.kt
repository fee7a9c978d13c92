package inapp.test.model

import org.json.JSONObject

/** A test in-app event: its name, the session's meta (campaign and attribute) and its attributes. */
data class TestInAppEvent(
    val name: String,
    val meta: JSONObject?,
    val attributes: TestInAppAttributes = TestInAppAttributes(),
)

/** A test in-app event's attributes. */
class TestInAppAttributes : JSONObject()
