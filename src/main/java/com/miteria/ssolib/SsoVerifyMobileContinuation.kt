/*
 * Builds the mobile-verify URL from baseUrl and hands headers and body to holder's verifyMobile.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass

internal suspend fun SharedState.ssoVerifyMobile(
    headers: HashMap<String, String?>,
    body: HashMap<String, String?>
): ModelChangePass? {
    // Without a holder, returns null and sends nothing.
    val h = holder ?: return null
    val url = "$baseUrl/api/v2/user/mobile/verify"
    return h.verifyMobile(url, headers, body)
}
