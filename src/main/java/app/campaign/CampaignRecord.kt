/*
 * Keyed campaign record whose equality and hash use only key and params, never json, while
 * toString prints just the json. Two records with equal key and params but different json count as
 * equal.
 */
package app.campaign

import java.util.HashMap

import org.json.JSONObject

class CampaignRecord(
    val key: String,
    val json: JSONObject,
    val params: HashMap<*, *>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || CampaignRecord::class.java != other.javaClass) {
            return false
        }
        other as CampaignRecord
        if (key != other.key) return false
        return if (params != other.params) false else true
    }

    override fun hashCode(): Int {
        return 31 * key.hashCode() + params.hashCode()
    }

    override fun toString(): String {
        return json.toString()
    }
}
