package app.sso2

import android.app.Application
import com.miteria.ssolib.SSO
import com.miteria.ssolib.SSOEnvironment
import com.miteria.ssolib.Util.LogLevel
import com.renvofen.mmtv.data.BuildConfigDataSource

class SSOInitializer : Initializer {

    lateinit var buildConfigDataSource: BuildConfigDataSource
    lateinit var application: Application

    /**
     * SSO.init must run before SSO.activity() is configured; both lateinit fields must be set
     * first.
     */
    override fun init() {
        SSO.init(application)
        val buildConfig = buildConfigDataSource.getLocalConfig()
        SSO.activity()
            .setSha1(buildConfig.ssoSHAKey)
            .setEnvironment(SSOEnvironment.PRODUCTION)
            .setScope("email mobile openid profile offline_access")
            .setPackageName(buildConfig.appId)
            .setRedirectURL(buildConfig.ssoRedirectUrl)
        // Verbose logs only in debug builds; release builds turn logging off.
        SSO.activity().setLogLevel(if (buildConfig.isDebug) LogLevel.VERBOSE else LogLevel.OFF)
    }
}
