/*
 * Posts the mobile update to the v2 endpoint through the repository holder and returns null when
 * there is no holder.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass

suspend fun SsoUpdateMobileCoroutine(
    repository: SharedState,
    params: HashMap<String, String?>,
    headers: java.util.HashMap<String, String?>
): ModelChangePass? {
    return repository.holder?.updateMobile(
        "$baseUrl/api/v2/user/mobile/update", params, headers
    )
}
