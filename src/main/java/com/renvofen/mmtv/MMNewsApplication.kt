/*
 * Sets up the app's analytics, push messaging and login services when the process starts, and
 * shows in-app campaigns as screens come to the foreground. onCreate first configures and installs
 * MoEngage on the main thread. It then launches three coroutines on the IO dispatcher: one runs
 * SSO and then Lens initialization, one initializes Firebase, and one requests the messaging
 * token. The class registers itself for activity lifecycle callbacks, and only the resume callback
 * does anything.
 */
package com.renvofen.mmtv

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.analytics2.LensInitializer
import app.config.LogConfig
import app.config.FcmConfig
import app.config.NotificationConfig
import app.config.PushKitConfig
import app.di.BaseHiltApplication
import app.di.InitLensSuspendLambda
import app.di.InitSsoSuspendLambda
import app.log.Logger
import app.sso2.SSOInitializer
import app.startup.Initializer
import app.task.UrlBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.moengage.core.MoEngage
import app.inapp2.InAppHelper
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import moengage.core.config.DataCenter

@HiltAndroidApp
class MMNewsApplication : BaseHiltApplication(), Application.ActivityLifecycleCallbacks {

    @Inject
    lateinit var lensInitializer: LensInitializer

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var ssoInitializer: SSOInitializer

    override fun onCreate() {
        // Hilt injects the @Inject fields during super.onCreate(), so they must not be read before
        // this call.
        super.onCreate()
        try {
            val dataCenter = DataCenter.DATA_CENTER_3
            val builder = MoEngage.Builder(this, dataCenter)
            builder.initConfig.logConfig = LogConfig(5, true)
            // The push settings are all put on the builder's config before the builder is handed
            // to MoEngage below.
            val pushBuild = builder.initConfig.pushConfig
            val meta = NotificationConfig(
                R.drawable.logo_white,
                R.drawable.logo_white,
                R.color.white,
                true
            )
            pushBuild.meta = meta
            pushBuild.fcm = FcmConfig()
            pushBuild.pushKit = PushKitConfig(true)
            MoEngage.a(MoEngage(builder))
            // setUp runs before start on the same shared instance; both are inside the try, so a
            // failure in the MoEngage setup above skips them.
            Initializer.getInstance().setUp(this)
            Initializer.getInstance().start(this)
        } catch (exception: Exception) {
            // The failure is logged and not rethrown, so the background setup below still starts.
            Logger.error(exception, "Error initializing MoEngage SDK")
        }

        val appScope = CoroutineScope(Dispatchers.IO)
        // SSO and Lens share one try block, so if initSso throws, initLens is skipped and only one
        // error is logged.
        appScope.async {
            try {
                initSso()
                initLens()
            } catch (e: Throwable) {
                Logger.error(e, "Error initializing SSO or Lens")
            }
        }

        // After this call, onActivityResumed runs for every activity in the app as it resumes.
        registerActivityLifecycleCallbacks(this)
        CoroutineScope(Dispatchers.IO).async {
            try {
                FirebaseApp.initializeApp(this@MMNewsApplication)
            } catch (e: Throwable) {
                Logger.error(e, "Error initializing Firebase")
            }
        }

        CoroutineScope(Dispatchers.IO).async {
            // The token arrives asynchronously; the UrlBuilder listener gets the completed task,
            // whether it succeeded or failed.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(UrlBuilder(2))
        }
    }

    private suspend fun initSso() {
        // Switches to IO even when called from another dispatcher, and passes the withContext
        // scope to the lambda.
        withContext(Dispatchers.IO) {
            InitSsoSuspendLambda(this@MMNewsApplication).invoke(this)
        }
    }

    private suspend fun initLens() {
        withContext(Dispatchers.IO) {
            InitLensSuspendLambda(this@MMNewsApplication).invoke(this)
        }
    }

    override fun onActivityCreated(p0: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // The in-app module shows a campaign that fits the screen, once its meta is synced.
        InAppHelper.getInstance().showInApp(activity)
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
