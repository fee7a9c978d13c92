package com.renvofen.mmtv

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics2.SsoManager
import app.config.LogConfig
import app.config.FcmConfig
import app.config.NotificationConfig
import app.config.PushKitConfig
import app.core.CommonUtils
import app.log.Logger
import app.meta.DebugMetaStore
import app.sso2.ConfigStore
import app.startup.Initializer
import app.task.UrlBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.moengage.core.MoEngage
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import moengage.core.config.DataCenter

@HiltAndroidApp
class MMNewsApplication : Application(), Application.ActivityLifecycleCallbacks {

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var analyticsHelper: DebugMetaStore

    @Inject
    lateinit var ssoManager: SsoManager

    /**
     * Runs once per process, before any activity; each block below is isolated so one SDK failing
     * does not stop the rest.
     */
    override fun onCreate() {
        super.onCreate()
        // Any exception here aborts the remaining MoEngage and Initializer steps, but the launches
        // below still run.
        try {
            val dataCenter = DataCenter.DATA_CENTER_3
            val builder = MoEngage.Builder(this, dataCenter)
            builder.b.logConfig = LogConfig(5, true)
            val pushBuild = builder.b.pushConfig
            val meta = NotificationConfig(
                R.drawable.logo_white,
                R.drawable.logo_white,
                R.color.white,
                true
            )
            pushBuild.meta = meta
            pushBuild.fcm = FcmConfig()
            pushBuild.pushKit = PushKitConfig(true)
            // The push config must be filled in on the builder first, since the built instance
            // takes its settings from it.
            MoEngage.a(MoEngage(builder))
            // setUp is called before start; keep this order.
            Initializer.getInstance().setUp(this)
            Initializer.getInstance().start(this)
        } catch (exception: Exception) {
            Logger.error(exception, "Error initializing MoEngage SDK")
        }

        // These launches are never awaited or cancelled, so onCreate returns before SSO, Lens or
        // Firebase finish.
        val appScope = CoroutineScope(Dispatchers.IO)
        appScope.async {
            try {
                // Lens starts only after SSO returns without throwing; an SSO failure skips Lens
                // too.
                initSso()
                initLens()
            } catch (e: Throwable) {
                Logger.error(e, "Error initializing SSO or Lens")
            }
        }

        // Registers this class for every activity's lifecycle; all callbacks are currently empty.
        registerActivityLifecycleCallbacks(this)
        CoroutineScope(Dispatchers.IO).async {
            try {
                FirebaseApp.initializeApp(this@MMNewsApplication)
            } catch (e: Throwable) {
                Logger.error(e, "Error initializing Firebase")
            }
        }

        CoroutineScope(Dispatchers.IO).async {
            // Not wrapped in try, so a failure here is thrown inside the unawaited Deferred and
            // never logged.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(UrlBuilder(2))
        }
    }

    private suspend fun initSso() {
        withContext(Dispatchers.IO) {
            val sdkConfig = buildSdkConfig()
            ssoManager.init(this@MMNewsApplication, sdkConfig)
        }
    }

    private suspend fun initLens() {
        withContext(Dispatchers.IO) {
            // The domain tag carries the app version and build number from CommonUtils.
            val config: Config = ConfigBuilder()
                .applicationContext(this@MMNewsApplication)
                .proactiveWatchForLens(false)
                .domainTag(LensDomainTag.Custom(CommonUtils().generateAppVersionAndNumber(this@MMNewsApplication)))
                .build()
            Lens.init(config)
            ML.events.register(EventsLogger())
        }
    }

    override fun onActivityCreated(p0: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
