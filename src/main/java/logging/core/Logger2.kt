package logging.core

import android.util.Log

/**
 * The SDK's process-wide logger. A message is a lambda, built only when [settings] let its level
 * through, and goes to Logcat with the throwable's stack trace appended.
 */
object Logger2 {

    private const val TAG = "SDK"

    val settings = LogSettings()

    fun print(level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
        write(level, throwable, message)
    }

    fun log(level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
        write(level, throwable, message)
    }

    fun log(level: Int, msgFn: () -> Any) {
        write(level, null, msgFn)
    }

    private fun write(level: Int, throwable: Throwable?, message: () -> Any) {
        if (!settings.isEnabled || level > settings.level) return
        val priority = when (level) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            5 -> Log.VERBOSE
            else -> Log.DEBUG
        }
        val text = message().toString()
        Log.println(priority, TAG, if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable))
    }
}
