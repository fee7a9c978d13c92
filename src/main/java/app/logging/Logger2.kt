package app.logging

import timber.log.Timber

/**
 * App log: tag() names the next line; log() and debug() write debug lines (log() formats its
 * arguments into the message), info() and error() write at their own levels.
 */
object Logger2 {
    fun tag(tag: String) {
        Timber.tag(tag)
    }

    fun log(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun info(message: String) {
        Timber.i(message)
    }

    fun error(message: String) {
        Timber.e(message)
    }

    fun errorWithThrowable(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }
}
