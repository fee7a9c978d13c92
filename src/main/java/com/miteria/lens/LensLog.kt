package com.miteria.lens

import android.util.Log

import com.miteria.lens.tracker.LogLevel

/** Log message to logcat for debugging purpose */
object LensLog {

  /**
   * 0 logs nothing, 1 errors, 2 adds debug, 3 adds verbose.
   */
  internal var level = 0

  @JvmStatic
  fun getInstance(): LensLog = this

  fun debug(tag: String, message: String, vararg args: Any?) {
    if (level >= 2) {
      Log.d(tag + "LensTracker->", formatMessage(message, *args))
    }
  }

  fun error(tag: String, message: String?, vararg args: Any?) {
    if (level >= 1) {
      Log.e(tag + "LensTracker->", formatMessage(message, *args))
    }
  }

  fun verbose(tag: String, message: String, vararg args: Any?) {
    if (level >= 3) {
      Log.v(tag + "LensTracker->", formatMessage(message, *args))
    }
  }

  /**
   * Formats the message with arguments, if specified, and prefixes with the thread to which the
   * message relates.
   */
  fun formatMessage(format: String?, vararg args: Any?): String {
    // Any formatting failure, such as a bad format specifier, yields an empty string instead of
    // throwing from a log call.
    return try {
      Thread.currentThread().name +
        '|' +
        String.format(format ?: "null", *args)
    } catch (e: Exception) {
      ""
    }
  }

  /**
   * @param level,the log level
   */
  fun setLevel(level: LogLevel) {
    // The enum's numeric level is stored, so it must fit the 0 to 3 scale used by the checks
    // above.
    this.level = level.level
  }
}
