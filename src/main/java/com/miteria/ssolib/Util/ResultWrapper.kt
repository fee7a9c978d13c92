package com.miteria.ssolib.Util

/**
 * Outcome of one sign-in service call: the response, an HTTP or other error (code and cause), or a
 * network failure.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    /**
     * Both fields may be null, for example an error that has no HTTP status.
     */
    data class GenericError(val code: Int? = null, val error: Any? = null) : ResultWrapper<Nothing>()
    object NetworkError : ResultWrapper<Nothing>()
}
