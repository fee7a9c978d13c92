/*
 * Unwraps the reference and passes its LoginStatus unchanged to the callback's onResult.
 */
package com.miteria.ssolib

import kotlin.jvm.internal.Ref

import com.miteria.ssolib.Model.IsLoggedInCallback
import com.miteria.ssolib.Util.LoginStatus

suspend fun notifyLoginStatus(
    callback: IsLoggedInCallback,
    loginStatus: Ref.ObjectRef<LoginStatus>

) {

    callback.onResult(loginStatus.element)
}
