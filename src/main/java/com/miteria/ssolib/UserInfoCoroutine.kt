/*
 * Requests user info from ApiConfig.userInfoUrl through the shared holder, and wraps that call in
 * a class typed as a suspend function.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.User

suspend fun getUserInfo(sharedState: SharedState, params : HashMap<String, String?>
): User? {
    // The result is null when holder is null.
    return sharedState.holder?.getUserInfo(
        ApiConfig.userInfoUrl,
        params
    )
}

/** The user-info request, as [ApiCallHelper] runs it. */
class UserInfoCoroutine(
    private val sharedState: SharedState,
    private val params: HashMap<String, String?>
) : suspend () -> User? {
    override suspend fun invoke(): User? = getUserInfo(sharedState, params)
}
