package core

import android.content.Context
import com.moengage.core.Properties
import model.SdkComponents

/** The SDK's own events (the push module's), tracked through the instance's core. */
object EventTracker {

    /** Tracks [name] with the [properties]' attributes; interactive unless they say otherwise. */
    fun trackEvent(context: Context, sdkInstance: SdkComponents, name: String, properties: Properties) {
        // The properties' enabled flag is passed as the interactive flag.
        SdkInstanceRegistry.getController(sdkInstance)
            .trackEvent(context, name, properties.attributes, properties.isEnabled)
    }
}
