package core

import android.content.Context
import app.analytics.AnalyticsHandler
import debugger.DebuggerController
import model.SdkComponents

/**
 * The SDK instances of this process by app id, as the SDK's start creates them, and each
 * instance's parts (its stored state, analytics handler and controller), made on first use; the
 * core and the modules look them up here.
 */
object SdkInstanceRegistry {

    /**
     * Insertion order is kept, so defaultInstance is the first app id added. Adding an app id
     * again replaces its instance but keeps its place.
     */
    private val registered = LinkedHashMap<String, SdkComponents>()
    /**
     * Each map is guarded by its own lock. Parts are keyed by the instance object, so instances
     * that are equal share them.
     */
    private val repositories = HashMap<SdkComponents, CoreRepository>()
    private val analyticsHandlers = HashMap<SdkComponents, AnalyticsHandler>()
    private val controllers = HashMap<SdkComponents, CoreController>()
    private val debuggerHandlers = HashMap<SdkComponents, DebuggerController>()

    /**
     * A copy made under the lock, so callers iterate without holding it and later adds do not show
     * in it.
     */
    val instances: Map<String, SdkComponents>
        get() = synchronized(registered) { LinkedHashMap(registered) }

    @JvmStatic
    fun add(appId: String, sdkInstance: SdkComponents) {
        synchronized(registered) { registered[appId] = sdkInstance }
    }

    @JvmStatic
    fun getInstance(appId: String): SdkComponents? = synchronized(registered) { registered[appId] }

    /** The instance registered first: the app's default instance. */
    val defaultInstance: SdkComponents?
        get() = synchronized(registered) { registered.values.firstOrNull() }

    @JvmStatic
    fun getRepository(sdkInstance: SdkComponents, context: Context): CoreRepository =
        synchronized(repositories) {
            // Only the first call's context is used, through its application context, so no
            // activity is kept.
            repositories.getOrPut(sdkInstance) { CoreRepository(context.applicationContext, sdkInstance) }
        }

    /** The repository that holds the instance's batches: the instance's one repository. */
    fun getBatchRepository(sdkInstance: SdkComponents, context: Context): CoreRepository =
        getRepository(sdkInstance, context)

    /** The instance's repository, as the remote config loader names it. */
    fun getInstance(sdkInstance: SdkComponents, context: Context): CoreRepository =
        getRepository(sdkInstance, context)

    fun getAnalyticsHandler(sdkInstance: SdkComponents, context: Context): AnalyticsHandler =
        synchronized(analyticsHandlers) {
            analyticsHandlers.getOrPut(sdkInstance) { AnalyticsHandler(context.applicationContext, sdkInstance) }
        }

    /**
     * The controller needs no context; one is made per instance on first use.
     */
    @JvmStatic
    fun getController(sdkInstance: SdkComponents): CoreController =
        synchronized(controllers) { controllers.getOrPut(sdkInstance) { CoreController(sdkInstance) } }

    fun getDebuggerHandler(sdkInstance: SdkComponents, context: Context): DebuggerController =
        synchronized(debuggerHandlers) {
            debuggerHandlers.getOrPut(sdkInstance) { DebuggerController(context.applicationContext, sdkInstance) }
        }
}
