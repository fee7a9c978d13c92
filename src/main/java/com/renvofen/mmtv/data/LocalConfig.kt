/*
 * Holds the app's version, debug flag, identity and SSO redirect settings.
 */
package com.renvofen.mmtv.data

data class LocalConfig(
    val versionCode: Int,
    val versionName: String,
    val isDebug: Boolean,
    val applicationName: String,
    val appId: String,
    val ssoRedirectUrl: String,
    val ssoSHAKey: String
)
