/*
 * Persists a login response through the LocalDataSource singleton and throws if no instance
 * exists.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LoginResponse

suspend fun saveLoginResponse(loginResponse: LoginResponse) {
    LocalDataSource.getInstance()!!.updateLoginResponse(loginResponse)
}
