/*
 * Calls initialize() on the Lens initializer that AppComponent.injectApplication stored on the
 * application, and logs completion only if initialize() returns without throwing.
 */
package app.di

import app.logging.Logger
import com.renvofen.mmtv.MMNewsApplication
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs the application's Lens initializer. */
class InitLensSuspendLambda(
    val application: MMNewsApplication
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        application.lensInitializer.initialize()
        Logger.instance.log("Lens Initialization completed")
    }
}
