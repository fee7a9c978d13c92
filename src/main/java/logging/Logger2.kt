package logging

import timber.log.Timber

/**
 * The app's log calls, written to Timber. tag() sets the tag of the next call only.
 */
object Logger2 {

    /**
     * Returns itself so the tag and the next call can be chained.
     */
    fun tag(tag: String): Logger2 {
        Timber.tag(tag)
        return this
    }

    fun log(message: String?) {
        // log and debug both write at debug level.
        Timber.d(message)
    }

    fun debug(message: String?) {
        Timber.d(message)
    }

    fun debug(tag: String, message: String?) {
        Timber.tag(tag).d(message)
    }

    fun info(message: String?) {
        Timber.i(message)
    }

    fun warn(message: String?) {
        Timber.w(message)
    }

    fun error(message: String?) {
        Timber.e(message)
    }

    fun error(t: Throwable, message: String?) {
        Timber.e(t, message)
    }
}
