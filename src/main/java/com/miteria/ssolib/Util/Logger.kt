package com.miteria.ssolib.Util

import android.util.Log

/** The library's log, written to logcat only when the configured [LogLevel] allows it. */
object Logger {
    /**
     * Nothing is logged until updateLogLevel is called.
     */
    private var logLevel: LogLevel = LogLevel.OFF

    fun updateLogLevel(level: LogLevel) {
        logLevel = level
    }

    fun d(tag: String, message: String) {
        if (logLevel.level >= LogLevel.DEBUG.level) Log.d(tag, message)
    }

    fun e(tag: String, message: String, vararg args: Any?) {
        if (logLevel.level >= LogLevel.ERROR.level) {
            // Without args the message is logged as is, so a literal % in it needs no escaping.
            Log.e(tag, if (args.isEmpty()) message else String.format(message, *args))
        }
    }
}
