package lifecycle

import appstate.AppStateListener
import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/** The SDK's parts that follow the app going to the background. */
object ModuleCache {
    /**
     * Copy-on-write, so listeners can be added or removed while the loop is running.
     */
    val listeners: MutableSet<AppStateListener> = CopyOnWriteArraySet()

    /** Tells every listener that the app went to the background; one failing does not stop the rest. */
    @JvmStatic
    fun onAppBackground(context: Context) {
        for (listener in listeners) {
            try {
                listener.onAppBackground(context)
            } catch (t: Throwable) {
                // Logged at error level, and then the loop moves on to the next listener.
                logging.core.Logger2.log(1, t) { "Core_ApplicationLifecycleHandler onAppBackground() : " }
            }
        }
    }
}
