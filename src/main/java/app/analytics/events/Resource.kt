package app.analytics.events

import okhttp3.Request

/**
 * Generic class to handle different states of data
 * like success, failure and loading
 */
sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    /**
     * Success may carry null data, so callers must still null-check.
     */
    class Success<T>(data: T? = null) : Resource<T>(data)
    class Failure<T>(
        message: String?
    ) : Resource<T>(message = message) {
        /**
         * These fields are always null; only message carries the failure text.
         */
        val errorMessage: String? = null
        val code: Int? = null
        val request: Request? = null
    }
    class Loading<T> : Resource<T>()
}
