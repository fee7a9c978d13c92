/*
 * Posts the name update to the v2 endpoint through the repository holder and returns null when
 * there is no holder.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass

suspend fun SsoUpdateNameCoroutine(
    repository: SharedState,
    params: HashMap<String, String?>,
    headers: java.util.HashMap<String, String?>
): ModelChangePass? {
    return repository.holder?.updateName(
        "$baseUrl/api/v2/user/name/update", params, headers
    )
}
