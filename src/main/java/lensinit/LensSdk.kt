package lensinit

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import lensactions.MessageAction
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The engagement SDK's components as screens reach them when they queue their own events.
 */
object LensSdk {
    /**
     * Nullable, so callers must handle it being unset. It starts with one instance.
     */
    var components: SdkComponents? = SdkComponents()
}

/**
 * Event tracking and the coordinator that runs the queued actions.
 */
class SdkComponents {
    val coordinator = ActionCoordinator()

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        MoEAnalyticsHelper.trackEvent(context, eventName, properties)
    }
}

/**
 * Runs the actions in the order they are dispatched, one at a time.
 */
class ActionCoordinator {
    /**
     * A single thread, so queued actions run in dispatch order and never two at once.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun dispatch(action: MessageAction) {
        if (action.isSynchronous) {
            // Synchronous actions skip the queue and may run before earlier queued ones.
            action.run()
        } else {
            executor.execute(action)
        }
    }
}
