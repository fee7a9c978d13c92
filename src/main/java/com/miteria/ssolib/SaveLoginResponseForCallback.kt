/*
 * Stores the login response through the LocalDataSource singleton and throws when it is absent.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LoginResponse

suspend fun saveLoginResponseForCallback(loginResponse: LoginResponse) {
    LocalDataSource.getInstance()!!.updateLoginResponse(loginResponse)
}
