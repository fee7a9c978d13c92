package core

import app.core2.TaskExecutor
import logging.Logger
import tasks.AnalyticsEvent
import java.util.concurrent.Future

/** Runs an SDK instance's jobs on the SDK's executor; a job that fails is logged. */
class TaskHandler(private val logger: Logger) {

    /**
     * The Future completes normally even when the job throws, since run handles the failure.
     */
    fun submit(job: AnalyticsEvent): Future<*> = TaskExecutor.getExecutor().submit { run(job) }

    fun execute(job: AnalyticsEvent) {
        TaskExecutor.getExecutor().execute { run(job) }
    }

    /** A job handed on as a plain task runs under its class name. */
    fun submit(task: Runnable): Future<*> = submit(AnalyticsEvent(task.javaClass.simpleName, false, task))

    fun execute(task: Runnable) = execute(AnalyticsEvent(task.javaClass.simpleName, false, task))

    private fun run(job: AnalyticsEvent) {
        // Catches Throwable, Errors included, so a failing job leaves the executor thread running.
        try {
            job.task.run()
        } catch (t: Throwable) {
            logger.log(1, t) { "Core_TaskHandler ${job.name} : " }
        }
    }
}
