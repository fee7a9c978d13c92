package config

/**
 * The log settings the server sends with the remote config: the level to log at and whether
 * errors are tracked remotely.
 */
class LogConfig(
    val syncInterval: Int,
    val isErrorTrackingEnabled: Boolean
) {
    override fun toString(): String {
        // Prints both fields, so the log shows the whole setting.
        return "LogConfig(syncInterval=$syncInterval, isErrorTrackingEnabled=$isErrorTrackingEnabled)"
    }
}
