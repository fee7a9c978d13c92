/*
 * Three login states, from logged in through an expired access token to not logged in.
 */
package com.miteria.ssolib.Util

enum class LoginStatus {
    LOGGED_IN,
    ACCESS_TOKEN_EXPIRED,
    NOT_LOGGED_IN
}
