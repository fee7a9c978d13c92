/*
 * Turns the JSON text stored under KEY in an SDK instance's preferences into CampaignData, or
 * returns null when nothing is stored under that key.
 */
package utils

import android.content.Context
import core.SdkInstanceRegistry
import data.CampaignData
import model.SdkComponents
import org.json.JSONObject

/** Reads the running test in-app session that the in-app module keeps in the instance's preferences. */
object CampaignMetaReader {
    const val KEY = "test_inapp_session"

    fun read(sdkInstance: SdkComponents, context: Context): CampaignData? {
        val text = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.preferences
            .getString(KEY, null) ?: return null
        val json = JSONObject(text)
        // campaignId is required, because getString throws JSONException when it is absent; the
        // opt calls fall back to an empty string or 0. Malformed text already throws at the
        // JSONObject constructor.
        return CampaignData(
            json.getString("campaignId"),
            json.optString("moe_cid_attr"),
            json.optLong("session_start_time"),
            json.optString("test_inapp_version")
        )
    }
}
