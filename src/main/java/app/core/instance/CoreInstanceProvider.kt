package app.core.instance

import core.SdkInstanceRegistry
import model.SdkComponents

/** The core's state of an SDK instance, as the modules read it. */
object CoreInstanceProvider {
    fun getCoreState(sdkInstance: SdkComponents): CoreState = CoreState(sdkInstance)
}

/** An instance's state: its status. */
class CoreState(sdkInstance: SdkComponents) {
    /**
     * Read once, when the state is built: a state taken before registration keeps reporting not
     * initialised.
     */
    val sdkStatus = SdkStatus(SdkInstanceRegistry.instances.containsValue(sdkInstance))
}

/** Whether the SDK's start has registered the instance. */
class SdkStatus(val isInitialised: Boolean)
