package app.logging

import timber.log.Timber

/** Log calls of the app's screens and start-up, written through Timber. */
class Logger {

    fun log(message: String) {
        Timber.d(message)
    }

    companion object {
        /**
         * Holds the same Timber calls as the companion's own functions.
         */
        val instance = Logger()

        fun log(message: String) {
            Timber.d(message)
        }

        /**
         * The tag applies to this one line only, as Timber tags do.
         */
        fun log(tag: String, message: String) {
            Timber.tag(tag).d(message)
        }

        fun d(message: String) {
            Timber.d(message)
        }
    }
}
