package app.messages2

import android.content.Context
import core.SdkInstanceRegistry
import entities.ReportBatch
import logging.core.Logger2
import model.InstanceConfig
import model.SdkComponents
import org.json.JSONObject
import request.BatchData
import sync.DataBatcher

/** Makes an instance's batches from its tracked events and reads what identifies a batch. */
class BatchHelper(private val sdkInstance: SdkComponents) {

    /** Moves the stored events into batches, marked with the current [session]. */
    fun batchData(context: Context, session: InstanceConfig?) {
        DataBatcher.batchData(sdkInstance, context, session)
    }

    /** Adds the instance's identifiers to [batch] before it is sent. */
    fun prepareBatch(context: Context, batch: ReportBatch) {
        val identifiers = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.getSdkIdentifiers()
        // Replaces any identifiers already in the payload with an object holding only the instance
        // id.
        batch.payload.put("identifiers", JSONObject().put("instance_id", identifiers.instanceId))
    }

    fun getBatchData(payload: JSONObject): BatchData {
        // The logged count is the viewsInfo length, 0 when it is absent.
        Logger2.log(sdkInstance.logger, 0, null, null, BatchDataMessage(this, payload.optJSONArray("viewsInfo")?.length() ?: 0), 7)
        // meta is required and throws JSONException if missing; its fields fall back to 0 and
        // empty strings.
        val meta = payload.getJSONObject("meta")
        return BatchData(meta.optInt("b_num"), meta.optString("bid"), meta.optString("request_time"))
    }
}
