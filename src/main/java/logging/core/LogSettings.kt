package logging.core

/**
 * Process-wide log settings of the SDK: while [isEnabled], messages at or below [level] are
 * written (1 error, 2 warn, 3 info, 4 debug, 5 verbose).
 */
class LogSettings(
    @Volatile var level: Int = 4,
    @Volatile var isEnabled: Boolean = true
)
