package app.analytics

/** A named job of an SDK instance; a critical one is not dropped while others of its name wait. */
class AnalyticsEvent(val workName: String, val isCritical: Boolean, val submitter: Runnable)
