package logger

import timber.log.Timber

/**
 * Debug log of the ad callbacks: tag() names the next line, log() writes it.
 */
object Logger {
    /**
     * The tag applies only to the next Timber call on this thread.
     */
    fun tag(tag: String) {
        Timber.tag(tag)
    }

    fun log(message: String) {
        Timber.d(message)
    }
}
