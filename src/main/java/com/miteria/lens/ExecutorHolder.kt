/*
 * Runs tracker tasks on one scheduled pool, created lazily under the class lock on the first
 * execute call.
 */
package com.miteria.lens

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** The tracker's shared pool: created on first use with [poolSize] threads. */
internal object ExecutorHolder {
    @Volatile
    var executor: ScheduledExecutorService? = null

    var poolSize = 2
        private set

    /**
     * Only read when the pool is first created; once the pool exists, a new count has no effect.
     */
    fun setThreadCount(count: Int) {
        poolSize = count
    }

    fun execute(task: () -> Unit) {
        val service = synchronized(ExecutorHolder::class.java) {
            executor ?: Executors.newScheduledThreadPool(poolSize).also { executor = it }
        }
        service.execute(task)
    }
}
