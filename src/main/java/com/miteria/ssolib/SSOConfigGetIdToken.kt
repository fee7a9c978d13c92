/*
 * Saves the referenced login response through the shared local data source's updateLoginResponse.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LoginResponse
import kotlin.jvm.internal.Ref

@JvmSynthetic
internal suspend fun storeLoginResponse(loginResponse: Ref.ObjectRef<LoginResponse>) {
    LocalDataSource.getInstance().updateLoginResponse(loginResponse.element)
}
