package com.miteria.ssolib

/**
 * Addresses of the sign-in service. The service lives under `<mmtv.server>/sso` when the Java
 * system property `mmtv.server` (the app's one server setting) is set, else at the base URL of the
 * environment chosen with [SSO.SSOActivityBuilder.setEnvironment].
 */
object ApiConfig {
    /**
     * This is read on every access, so a change to mmtv.server takes effect at once. An empty
     * value counts as unset. A trailing slash is trimmed first, so "srv/" becomes "srv/sso".
     */
    val baseUrl: String
        get() = System.getProperty("mmtv.server")?.takeIf { it.isNotEmpty() }
            ?.let { it.trimEnd('/') + "/sso" }
            ?: SSO.activity().baseUrl

    /**
     * Alias of baseUrl, also recomputed on each read.
     */
    val BASE_URL: String
        get() = baseUrl

    /** The token endpoint: password and code sign-in, social code exchange and refresh. */
    val loginUrl: String
        get() = "$baseUrl/api/v2/oauth/token"
    /**
     * Same endpoint as loginUrl.
     */
    val tokenUrl: String
        get() = loginUrl
    val authorizeUrl: String
        get() = "$baseUrl/api/v2/oauth/authorize"
    val userInfoUrl: String
        get() = "$baseUrl/api/v2/oauth/userinfo"
    val logoutUrl: String
        get() = "$baseUrl/api/v2/oauth/logout"
    val clientRequirementsUrl: String
        get() = "$baseUrl/api/v2/client/requirements"
    val registerUrl: String
        get() = "$baseUrl/api/v2/user/register"
    val updateEmailUrl: String
        get() = "$baseUrl/api/v2/user/email/update"
    val deleteAccountUrl: String
        get() = "$baseUrl/api/v2/user/delete"

    /** The service's terms of service and privacy policy pages. */
    val termsUrl: String
        get() = "$baseUrl/terms"
    val privacyUrl: String
        get() = "$baseUrl/privacy"

    /** Pages of the web verification flow that end the web view. */
    val verificationUrl: String
        get() = "$baseUrl/verification"
    val loginSuccessUrl: String
        get() = "$baseUrl/login/success"
    val loginFailureUrl: String
        get() = "$baseUrl/login/failure"
    val activatedUrl: String
        get() = "$baseUrl/activated"

    /**
     * Both stay empty until assigned; nothing in this object fills them in.
     */
    var redirectUrl: String = ""
    var clientId: String = ""
}

/** The sign-in service's base URL, for the request paths written as `"$baseUrl/api/…"`. */
val baseUrl: String
    get() = ApiConfig.baseUrl
