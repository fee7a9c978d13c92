package core

import app.core2.TaskExecutor
import logging.Logger
import tasks.AnalyticsEvent
import java.util.concurrent.Future

/** Runs an SDK instance's jobs on the SDK's executor; a job that fails is logged. */
class TaskHandler(private val logger: Logger) {

    fun submit(job: AnalyticsEvent): Future<*> = TaskExecutor.getExecutor().submit { run(job) }

    fun execute(job: AnalyticsEvent) {
        TaskExecutor.getExecutor().execute { run(job) }
    }

    private fun run(job: AnalyticsEvent) {
        try {
            job.task.run()
        } catch (t: Throwable) {
            logger.log(1, t) { "Core_TaskHandler ${job.name} : " }
        }
    }
}
