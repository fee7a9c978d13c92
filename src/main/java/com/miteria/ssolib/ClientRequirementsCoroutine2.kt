package com.miteria.ssolib

import com.miteria.ssolib.Model.requireMents.ModelClientRequireMents
import java.util.HashMap

/** Fetches the client requirements from the SSO server; returns null when no API client is available. */
suspend fun clientRequirementsCoroutine2(repo: SharedState,headers: HashMap<String, String?>,params: HashMap<String, String?>): ModelClientRequireMents? {
    val holder = repo.holder
    holder?.let {
        // The early return inside let means a non-null holder always yields the server result,
        // never the trailing null.
        return it.getClientRequirements("${ApiConfig.baseUrl}/api/v2/client/requirements", headers,params)

    }
    return null

}
