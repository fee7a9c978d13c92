package analytics.event

import android.content.Context
import com.moengage.core.Properties
import core.SdkInstanceRegistry
import model.SdkComponents

/** Tracks the event [name] with its [properties] for [sdkInstance]; [kind] is the caller's job kind. */
class TrackEventAction(
    private val sdkInstance: SdkComponents,
    private val context: Context,
    private val name: String,
    private val properties: Properties,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // The controller is looked up when the job runs, not when it is built; kind takes no part.
        SdkInstanceRegistry.getController(sdkInstance).trackEvent(context, name, properties.attributes, properties.interactive)
    }
}
