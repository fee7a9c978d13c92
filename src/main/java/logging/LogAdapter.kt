package logging

import android.util.Log
import app.config.LogConfig

/**
 * Writes an SDK instance's messages to Logcat, at the levels its init [LogConfig] lets through: a
 * message is written when its level (1 error, 2 warn, 3 info, 4 debug, 5 verbose) is at or below
 * the configured one.
 */
class LogAdapter(private val logConfig: LogConfig) {

    /**
     * Example: a configured level of 3 lets levels 1 to 3 through and drops 4 and 5.
     */
    fun isLoggable(level: Int): Boolean = level <= logConfig.level

    fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
        // Level 4 and any unknown level fall back to DEBUG.
        val priority = when (level) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            5 -> Log.VERBOSE
            else -> Log.DEBUG
        }
        Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}
