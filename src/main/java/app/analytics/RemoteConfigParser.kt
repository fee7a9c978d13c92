/*
 * Converts a session's traffic source between RemoteConfig and a nested "source" JSON object, with
 * both directions using the same key names.
 */
package app.analytics

import model.RemoteConfig
import org.json.JSONObject

/** A session's traffic source to and from the JSON kept with the stored session. */
object RemoteConfigParser {

    /**
     * Returns null when the session JSON has no "source" object; missing fields become null, and
     * missing extras give an empty map.
     */
    fun fromJson(sessionJson: JSONObject): RemoteConfig? {
        val json = sessionJson.optJSONObject("source") ?: return null
        val extras = LinkedHashMap<String, String>()
        json.optJSONObject("extras")?.let { e -> e.keys().forEach { extras[it] = e.getString(it) } }
        return RemoteConfig(json.optString("source", null), json.optString("medium", null),
            json.optString("campaign_name", null), extras)
    }

    fun toJson(source: RemoteConfig): JSONObject = JSONObject()
        .put("source", source.source)
        .put("medium", source.medium)
        .put("campaign_name", source.campaignName)
        .put("extras", JSONObject(source.extras))
}
