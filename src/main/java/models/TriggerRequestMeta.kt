/*
 * Holds an event name, its JSON attributes and a timestamp string.
 */
package models

import org.json.JSONObject

data class TriggerRequestMeta(
    val eventName: String,
    val attributes: JSONObject,
    val timeStamp: String
)
