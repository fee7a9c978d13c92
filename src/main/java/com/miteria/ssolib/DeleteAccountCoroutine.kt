/*
 * Sends a delete-account request to ApiConfig.deleteAccountUrl through the shared holder, and
 * returns null when no holder is set.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteSuccessResponse

suspend fun deleteAccountCoroutine(
    shared: SharedState, params: HashMap<String, String?>,
    localaHeaders: HashMap<String, String?>
): DeleteSuccessResponse? = shared.holder?.deleteAccount(ApiConfig.deleteAccountUrl, params, localaHeaders)
