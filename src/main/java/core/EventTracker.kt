package core

import android.content.Context
import com.moengage.core.Properties
import model.CampaignState
import model.SdkComponents
import org.json.JSONObject

/** The SDK's own events (the push module's), tracked through the instance's core. */
object EventTracker {

    /** Tracks [name] with the [properties]' attributes; interactive unless they say otherwise. */
    fun trackEvent(context: Context, sdkInstance: SdkComponents, name: String, properties: Properties) {
        val dataPoint = JSONObject()
            .put("EVENT_ACTION", name)
            .put("EVENT_ATTRIBUTES", JSONObject(properties.attributes))
            .put("EVENT_G_TIME", System.currentTimeMillis().toString())
        SdkInstanceRegistry.getController(sdkInstance).eventHandler
            .trackEvent2(context, CampaignState(name, dataPoint.toString(), properties.isEnabled))
    }
}
