package core.permission

/**
 * Message provider for logging data sync trigger.
 */
internal class DataSyncTriggerLogger : () -> String {
    /**
     * This message takes no arguments, so the one shared instance below serves every call.
     */
    override fun invoke() = "Core_PermissionTracker " +
        "trackNotificationPermissionState() : triggering data sync."

    companion object {
        /**
         * One reused instance means logging this message creates no new object each time.
         */
        val INSTANCE = DataSyncTriggerLogger()
    }
}
