package core.permission

/**
 * Logger for tracking notification permission state.
 *
 * @property isNotificationEnabled Indicates whether notifications are enabled
 */
internal class NotificationStateLogger(
    private val isNotificationEnabled: Boolean,
) : () -> String {
    /**
     * The message is built only when invoked, so the string costs nothing unless the logger
     * actually prints it.
     */
    override fun invoke() = "Core_PermissionTracker " +
        "trackNotificationPermissionState() : isNotificationEnabled: $isNotificationEnabled"
}
