/*
 * Collects event attributes into a JSONObject but diverts the non-interactive flag into a boolean
 * instead of storing it.
 */
package app.logmessages

import logging.core.LogSettings
import logging.core.Logger2
import org.json.JSONObject

class PropertiesBuilder() {
    val attributes: JSONObject = JSONObject()

    val internalAttributes: JSONObject = JSONObject()

    var interactive = true

    fun putAttribute(value: Any?, attrName: String) {
        try {
            // "moe_non_interactive" set to 1 only marks the event as non-interactive
            if (attrName == "moe_non_interactive" && (value as? Int) == 1) {
                interactive = false
            } else {
                // Keys are trimmed, so " name " and "name" write the same entry, and the later put
                // wins.
                attributes.put(attrName.trim(), value)
            }
        } catch (e: Throwable) {
            val settings: LogSettings = Logger2.settings
            Logger2.print(1, e, message = PutAttrObjectLog(this))
        }
    }
}
