/*
 * Forwards each call to Timber at debug, info or error level; every method is static for Java
 * callers.
 */
package app.logging

import timber.log.Timber

/** Log calls by level, written through Timber; [tag] names the next line only. */
object Logger2 {

    @JvmStatic
    fun tag(tag: String) {
        // Timber's tag is one-shot and per thread, so it labels only the next log call made on
        // this thread.
        Timber.tag(tag)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    @JvmStatic
    fun log(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    @JvmStatic
    fun debug(message: String) {
        Timber.d(message)
    }

    @JvmStatic
    fun info(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun error(message: String) {
        Timber.e(message)
    }

    @JvmStatic
    fun errorWithThrowable(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }
}
