package push.notification

import android.content.Context
import android.os.Bundle
import com.moengage.core.Properties
import logging.core.Logger2
import model.SdkComponents
import org.json.JSONObject

/**
 * The campaign's own attributes that a message carries (`moe_cid_attr`, a JSON object), added to
 * the events tracked for it, and the log of messages received.
 */
internal object DebugMetaStore {

    fun addAttributes(payload: Bundle, properties: Properties, sdkInstance: SdkComponents) {
        // A message without moe_cid_attr adds nothing to the event.
        val json = payload.getString("moe_cid_attr") ?: return
        try {
            val attributes = JSONObject(json)
            // addAttribute takes the value first, then the name. Malformed JSON is logged and
            // dropped, and attributes added before the failure stay on properties.
            for (name in attributes.keys()) properties.addAttribute(attributes.get(name), name)
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger, 1, e) { "PushBase_DebugMetaStore addAttributes() : " }
        }
    }

    fun logNotificationReceived(context: Context, payload: Bundle, sdkInstance: SdkComponents) {
        Logger2.log(sdkInstance.logger) {
            "PushBase_DebugMetaStore logNotificationReceived() : ${payload.getString("gcm_campaign_id")}"
        }
    }
}
