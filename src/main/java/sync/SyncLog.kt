package sync

/** The log line that the data batched for an expired session is being sent. */
class SyncLog : () -> Any {
    override fun invoke(): Any = "Core_AnalyticsHandler batchPreviousDataAndCreateNewSession() : Will sync data."

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        val INSTANCE = SyncLog()
    }
}
