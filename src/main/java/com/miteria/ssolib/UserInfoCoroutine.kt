package com.miteria.ssolib

import com.miteria.ssolib.Model.User

/**
 * Returns null when the holder is null, without making the request.
 */
suspend fun getUserInfo(sharedState: SharedState, params : HashMap<String,String>
): User? {
    return sharedState.holder?.getUserInfo(
        ApiConfig.userInfoUrl,
        params
    )
}
