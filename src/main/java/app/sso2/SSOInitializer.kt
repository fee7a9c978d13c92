/*
 * Starts the SSO library with the application, then configures its activity builder from local
 * build config: SHA-1 key, production environment, requested scopes, package id and redirect URL.
 * Logging is verbose in debug builds and off otherwise. Both fields must be set before initialize
 * runs.
 */
package app.sso2

import android.app.Application
import app.analytics2.Initializer
import com.miteria.ssolib.SSO
import com.miteria.ssolib.SSOEnvironment
import com.miteria.ssolib.Util.LogLevel
import com.renvofen.mmtv.data.BuildConfigDataSource

class SSOInitializer : Initializer {

    lateinit var buildConfigDataSource: BuildConfigDataSource
    lateinit var application: Application

    override fun initialize() {
        SSO.init(application)
        val buildConfig = buildConfigDataSource.localConfig
        SSO.activity()
            .setSha1(buildConfig.ssoSHAKey)
            .setEnvironment(SSOEnvironment.PRODUCTION)
            .setScope("email mobile openid profile offline_access")
            .setPackageName(buildConfig.appId)
            .setRedirectURL(buildConfig.ssoRedirectUrl)
        SSO.activity().setLogLevel(if (buildConfig.isDebug) LogLevel.VERBOSE else LogLevel.OFF)
    }
}
