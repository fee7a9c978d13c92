package app.inapp2

/** The in-app module's shared state across SDK instances. */
object InAppModuleManager {
    /** Per SDK instance (by app id): whether showInApp was called for it. */
    val isShowInAppCalledForInstanceCache: MutableMap<String, Boolean> = HashMap()
}
