package logging

import logging.core.Logger2

/**
 * An SDK instance's logger. A message is a lambda, built only when one of [adapters] takes its
 * level (1 error, 2 warn, 3 info, 4 debug, 5 verbose), and each adapter that takes it writes it.
 * The companion's calls are the SDK-wide ones and go to [Logger2].
 */
class Logger(private val adapters: Set<LogAdapter>) {

    fun log(logLevel: Int = 4, throwable: Throwable? = null, message: () -> Any) {
        val level = logLevel
        // Adapters are filtered first, so the message lambda is never built when none of them
        // takes the level.
        val writers = adapters.filter { it.isLoggable(level) }
        if (writers.isEmpty()) return
        val text = message().toString()
        // Every writer gets the same built text and the fixed SDK tag.
        writers.forEach { it.log(level, TAG, text, throwable) }
    }

    companion object {
        private const val TAG = "SDK"

        fun print(level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
            // The companion's calls skip this instance's adapters and follow the process-wide
            // settings instead.
            Logger2.print(level, throwable, message)
        }

        /** Writes [message] through an instance's logger ([repository], as the in-app files name it). */
        fun print(repository: Logger, level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
            repository.log(level, throwable, message)
        }

        fun log(level: Int = 4, throwable: Throwable? = null, message: () -> Any) {
            Logger2.log(level, throwable, message)
        }
    }
}
