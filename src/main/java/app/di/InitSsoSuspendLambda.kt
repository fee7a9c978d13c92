/*
 * Calls initialize() on the SSO initializer that AppComponent.injectApplication stored on the
 * application, and logs only if that call returns without throwing.
 */
package app.di

import app.logging.Logger
import com.renvofen.mmtv.MMNewsApplication
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs the application's SSO initializer. */
class InitSsoSuspendLambda(
    val application: MMNewsApplication
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        application.ssoInitializer.initialize()
        Logger.instance.log("SSO Initialization completed")
    }
}
