/*
 * Records the moment the app goes from hidden to visible and, when enabled is set, sends that time
 * to every session held by SessionRegistry. onVisibilityChanged compares each new value with
 * isActive, which holds the value from the previous call, so only a false-to-true change records a
 * time. isActive is then updated on every call. The shared instance is built once in the companion
 * initializer, which attaches a new VisibilityMonitor and ForegroundState to it.
 */
package app.session

import java.util.Collections
import java.util.Date
import kotlin.jvm.internal.ForegroundState
import tracking.Session

class LastActivityTracker : VisibilityMonitor.ComponentCallback {
    @JvmField
    var clock: ForegroundState? = null

    @JvmField
    var lastUpdate: Date? = null

    @JvmField
    var enabled = false

    @JvmField
    var listeners: VisibilityMonitor? = null

    /** The visibility reported by the last callback. */
    @JvmField
    var isActive: Boolean = false

    /**
     * When the app becomes visible, records a new last activity time and, if enabled,
     * passes a copy of it to every registered session.
     */
    override fun onVisibilityChanged(value: Boolean) {
        if (!isActive && value) {
            val now = Date()
            val previous = lastUpdate
            // The stored time only moves forward: if the clock reads the same as or earlier than
            // lastUpdate, nothing is stored or sent.
            if (previous == null || now.after(previous)) {
                lastUpdate = now
                if (enabled) {
                    for (listener in Collections.unmodifiableCollection(SessionRegistry.instance.sessions)) {
                        val target: Session = listener as Session
                        val current = lastUpdate
                        // Each session gets its own clone, so a session that changes its Date
                        // cannot change lastUpdate.
                        target.bridge.updateLastActivity(if (current != null) current.clone() as Date else null)
                    }
                }
            }
        }
        // This runs whether or not the change counted, so the next call compares against the
        // latest visibility.
        isActive = value
    }

    companion object {
        @JvmField
        val instance: LastActivityTracker

        init {
            val monitor = VisibilityMonitor()
            val tracker = LastActivityTracker()
            tracker.clock = ForegroundState()
            tracker.listeners = monitor
            instance = tracker
        }
    }
}
