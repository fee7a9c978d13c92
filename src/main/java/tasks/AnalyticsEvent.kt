package tasks

/**
 * A job for an SDK instance's task handler: its [name], whether it is meant to run in the
 * [background], and the [task] it runs.
 */
class AnalyticsEvent(val name: String, val background: Boolean, val task: Runnable)
