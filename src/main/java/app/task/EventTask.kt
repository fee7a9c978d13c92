package app.task

import android.content.Context
import com.moengage.core.Properties
import core.SdkInstanceRegistry
import model.SdkComponents

/** Tracks one event of the SDK's own (an in-app shown, clicked, ...) through the core, like the app's events. */
class EventTask(
    private val sdkInstance: SdkComponents,
    private val context: Context,
    private val eventName: String,
    private val properties: Properties,
    private val source: Int,
) : Runnable {
    override fun run() {
        // Only the attribute map of the properties is passed on, and the controller handles it
        // like any tracked event.
        SdkInstanceRegistry.getController(sdkInstance).trackEvent(context, eventName, properties.attributes)
    }
}
