/*
 * Runs analytics jobs one at a time on a single worker thread, wrapping each in run so that a
 * throwing job is logged and the worker goes on to the next job. The core's job type and bare
 * Runnables are first converted into AnalyticsEvent, and a bare task takes its class's simple
 * name. Tasks given to addPendingTask wait in a locked list until runPendingTasks moves them onto
 * the executor.
 */
package app.analytics

import logging.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs an SDK instance's jobs one after another on the instance's worker thread (a job that fails
 * is logged), and keeps the jobs handed in before the instance is initialised until it is.
 */
class AnalyticsHolder(private val logger: Logger) {

    /**
     * One thread only, so jobs run in the order they are handed in and never overlap.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Read and written only inside synchronized(pendingTasks), because addPendingTask and
     * runPendingTasks may be called from different threads.
     */
    private val pendingTasks = mutableListOf<Runnable>()

    fun execute(job: AnalyticsEvent) {
        executor.execute { run(job) }
    }

    fun submit(job: AnalyticsEvent): Future<*> = executor.submit { run(job) }

    /** The core's jobs run here too: a named job as it is, a plain task under its class name. */
    fun execute(job: tasks.AnalyticsEvent) {
        execute(AnalyticsEvent(job.name, job.background, job.task))
    }

    fun submit(job: tasks.AnalyticsEvent): Future<*> = submit(AnalyticsEvent(job.name, job.background, job.task))

    fun execute(task: Runnable) {
        execute(AnalyticsEvent(task.javaClass.simpleName, false, task))
    }

    fun submit(task: Runnable): Future<*> = submit(AnalyticsEvent(task.javaClass.simpleName, false, task))

    fun addPendingTask(task: Runnable) {
        synchronized(pendingTasks) { pendingTasks.add(task) }
    }

    /** Runs the jobs kept before the instance was initialised. */
    fun runPendingTasks() {
        // Copies and clears the list under the lock, then executes outside it. A task added
        // meanwhile waits for the next call and is neither lost nor run twice.
        val tasks = synchronized(pendingTasks) { pendingTasks.toList().also { pendingTasks.clear() } }
        tasks.forEach { execute(it) }
    }

    /**
     * Catches Throwable, errors included, and logs it at level 1 with the job's workName.
     */
    private fun run(job: AnalyticsEvent) {
        try {
            job.submitter.run()
        } catch (t: Throwable) {
            logger.log(1, t) { "Core_TaskHandler ${job.workName} : " }
        }
    }
}
