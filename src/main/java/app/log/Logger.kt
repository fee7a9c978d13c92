package app.log

import timber.log.Timber

/** The start code's log calls, written through Timber. */
object Logger {

    /**
     * JvmStatic lets Java callers use Logger.log without INSTANCE.
     */
    @JvmStatic
    fun log(message: String) {
        Timber.d(message)
    }

    @JvmStatic
    fun error(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }
}
