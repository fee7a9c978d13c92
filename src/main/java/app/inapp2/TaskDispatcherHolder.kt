package app.inapp2

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** The in-app module's scheduler for delayed in-apps. */
object TaskDispatcherHolder {
    /**
     * One thread, made on first use, so delayed shows run one at a time.
     */
    val scheduler: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(1) }
}
