/*
 * Holds one shared single-thread scheduled executor, so the tasks scheduled on it run one at a
 * time.
 */
package app.inapp2

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object InAppScheduler {

    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

}
