/*
 * Runs a suspending call and wraps its value or failure in a ResultWrapper.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import retrofit2.HttpException

internal suspend fun <T> safeApiCall(block: suspend () -> T?): ResultWrapper<T?> {
    return try {
        ResultWrapper.Success(block())
    } catch (t: Throwable) {
        // HTTP errors keep their status code and exception; other non-I/O errors keep neither.
        when (t) {
            is IOException -> ResultWrapper.NetworkError
            is HttpException -> ResultWrapper.GenericError(t.code(), t)
            else -> ResultWrapper.GenericError(null, null)
        }
    }
}
