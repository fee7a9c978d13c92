/*
 * Wraps sign-in service calls, such as account deletion, in the shared safeApiCall so callers
 * receive a ResultWrapper.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteSuccessResponse
import com.miteria.ssolib.Util.ResultWrapper

/** Runs sign-in service requests and turns their outcome into a [ResultWrapper]. */
open class ApiCallHelper {
    companion object {
        /**
         * The cast is unchecked: it only restates the type argument, so a mismatch shows up where
         * the value is read.
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> safeApiCall(block: suspend () -> T): ResultWrapper<T> =
            com.miteria.ssolib.safeApiCall(block) as ResultWrapper<T>

        suspend fun requestDeleteAccount(
            state: SharedState,
            params: HashMap<String, String?>,
            headers: HashMap<String, String?>
        ): ResultWrapper<DeleteSuccessResponse?> =
            safeApiCall { deleteAccountCoroutine(state, params, headers) }
    }
}
