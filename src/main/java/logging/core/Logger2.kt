package logging.core

import android.util.Log

/**
 * The SDK's process-wide logger. A message is a lambda, built only when [settings] let its level
 * through, and goes to Logcat with the throwable's stack trace appended.
 */
object Logger2 {

    private const val TAG = "SDK"

    /**
     * One settings object for the whole process, so a change applies to every later call.
     */
    val settings = LogSettings()

    /** The process-wide settings, as the SDK's code also names them. */
    val logSettings: LogSettings get() = settings

    /**
     * The process-wide logger for code that has no instance at hand: the six-argument call shape
     * without the instance's logger.
     */
    object Global {
        fun log(level: Int, throwable: Throwable?, extra: (() -> Any)?, message: () -> Any, mask: Int) {
            // Passes no logger, so the message goes through the process-wide settings.
            Logger2.log(null, level, throwable, extra, message, mask)
        }
    }

    fun print(level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
        write(level, throwable, message)
    }

    fun log(level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
        write(level, throwable, message)
    }

    /** The call shape with an extra message part and no instance logger. */
    fun log(level: Int, throwable: Throwable?, extra: (() -> Any)?, message: () -> Any) {
        log(null, level, throwable, extra, message, 0)
    }

    fun log(level: Int, msgFn: () -> Any) {
        write(level, null, msgFn)
    }

    /**
     * The SDK's call shape with an instance's [logger] first: [extra], when given, is appended to
     * the message; [mask] is the caller's mark of which arguments it left at their defaults and
     * changes nothing here.
     */
    fun log(
        logger: logging.Logger?,
        level: Int,
        throwable: Throwable?,
        extra: (() -> Any)?,
        message: () -> Any,
        mask: Int = 0
    ) {
        // Example: message "sync" with extra "ok" is written as "sync ok". Both lambdas run only
        // when the line is written.
        val text: () -> Any = if (extra == null) message else { { "${message()} ${extra()}" } }
        // An instance logger applies its own adapters' levels, not these settings.
        if (logger != null) logger.log(level, throwable, text) else write(level, throwable, text)
    }

    /** Writes [message] through an instance's [logger] at debug level. */
    fun log(logger: logging.Logger, message: () -> Any) {
        logger.log(4, null, message)
    }

    /** Writes [message] through an instance's [logger] at [level] with [throwable]. */
    fun log(logger: logging.Logger, level: Int, throwable: Throwable?, message: () -> Any) {
        logger.log(level, throwable, message)
    }

    private fun write(level: Int, throwable: Throwable?, message: () -> Any) {
        // This check runs before the message is built, so a dropped level costs no string work.
        if (!settings.isEnabled || level > settings.level) return
        // Level 4 and any unknown level map to DEBUG.
        val priority = when (level) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            5 -> Log.VERBOSE
            else -> Log.DEBUG
        }
        val text = message().toString()
        // The stack trace goes on its own lines after the text.
        Log.println(priority, TAG, if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable))
    }
}
