/*
 * Runs one of nine deferred jobs chosen by taskId, casting taskData to the type the branch needs.
 * The jobs are device authorization, video surface teardown, ad and analytics library calls,
 * deep-link loading and fading out a SectionPresenter. Codes 0 to 7 are explicit, and every other
 * value falls to the SectionPresenter branch. Only the authorization branch holds a lock, on the
 * AuthorizationHandler. That branch records a successful authorization, calls
 * onAuthorizationFailed, or throws SdkDisabledException out of run().
 */
package authorization

import app.config.ViewFinder
import app.core.CoreUtils
import app.core.instance.CoreInstanceProvider
import app.exceptions.SdkDisabledException
import app.logging.Logger
import app.player.SectionPresenter
import app.ui.listeners.DeepLinkLoadJob
import app.video.VideoSurfaceController
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FetchedAppSettingsManager
import com.renvofen.mmtv.presentation.activity.MainActivity
import coroutines.builders.CoroutineLauncher
import kotlin.jvm.internal.ForegroundState

class DispatchTask(
    @JvmField val taskData: Any,
    @JvmField val taskId: Int
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val handler = taskData as AuthorizationHandler
                Logger.log(handler.sdkInstance.logger, 4, null, null, AuthorizationHandler.StartMessage(handler), 6)
                // Synchronizing on the handler keeps this run from interleaving with any other
                // code that locks the same handler, so isAuthorized and token change together.
                synchronized(handler) {
                    // Authorization is cleared first. It becomes true again only after
                    // authorizeDevice succeeds and ForegroundState.isForeground is true.
                    handler.isAuthorized.set(false)
                    val context = handler.context
                    val repository = CoreInstanceProvider.getRepositoryForInstance(handler.sdkInstance, context)
                    val token = handler.token
                    run check@{
                        // A null or blank token goes straight to the failure path without checking
                        // the SDK status.
                        if (token != null && !token.isBlank()) {
                            // A disabled SDK or instance throws SdkDisabledException, which is not
                            // caught here. In that case onAuthorizationFailed is not called,
                            // isAuthorized stays false, and the lock is released as the exception
                            // leaves run().
                            if (!repository.localRepository.getSdkStatus().isEnabled ||
                                !CoreUtils.isInstanceEnabled(repository.sdkInstance)
                            ) {
                                throw SdkDisabledException("Account/SDK disabled.")
                            }
                            if (repository.authorizeDevice(token)) {
                                Logger.log(handler.sdkInstance.logger, 4, null, null, AuthorizationHandler.SuccessMessage(handler), 6)
                                handler.token = token
                                // A successful authorization made in the background keeps
                                // isAuthorized false and retryCount unchanged, and the failure
                                // callback is not called either.
                                if (ForegroundState.isForeground) {
                                    handler.isAuthorized.set(true)
                                    handler.retryCount.set(0)
                                }
                                // Returning from the check block skips the failure logging and
                                // callback below.
                                return@check
                            }
                        }
                        // No usable token or authorization was rejected
                        Logger.log(handler.sdkInstance.logger, 4, null, null, AuthorizationHandler.FailureMessage(handler), 6)
                        handler.onAuthorizationFailed()
                    }
                }
            }

            1 -> {
                val surfaceController = taskData as VideoSurfaceController
                val surface = surfaceController.surface
                // Listeners hear onSurfaceDestroyed only when a surface exists, and they hear it
                // before the surface is released.
                if (surface != null) {
                    for (listener in surfaceController.listeners) {
                        listener.onSurfaceDestroyed()
                    }
                }
                val surfaceTexture = surfaceController.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                // Nulling both fields makes a second run a no-op: no listeners are called and
                // nothing is released again.
                surfaceController.surfaceTexture = null
                surfaceController.surface = null
            }

            2 -> {
                // In each library branch, taskData must match the cast, or ClassCastException
                // escapes run().
                DTBAdMRAIDBannerController.x(taskData as DTBAdMRAIDBannerController)
            }

            3 -> {
                DTBAdMRAIDInterstitialController.h(taskData as DTBAdMRAIDInterstitialController)
            }

            4 -> {
                val eventName = taskData as String
                CodelessManager.a(eventName)
            }

            5 -> {
                Task.Companion.g(taskData as TaskCompletionSource<*>)
            }

            6 -> {
                FetchedAppSettingsManager.c(taskData as FetchedAppSettingsManager.FetchedAppSettingsCallback)
            }

            7->{
                val resumed = MainActivity.resumed
                val mainActivity = taskData as MainActivity
                // Deep-link loading starts only when ViewFinder has a pending, non-empty deep
                // link; otherwise the branch does nothing.
                if (ViewFinder.isPending && ViewFinder.deepLink.length > 0) {
                    CoroutineLauncher.launch(
                        kotlin.jvm.internal.g.a(mainActivity),
                        null,
                        DeepLinkLoadJob(mainActivity, null),
                        3
                    )
                }
            }
            else -> {
                val presenter = taskData as SectionPresenter
                presenter.fadeAnimator.start()
                // hideAction is posted 2000 ms after the fade starts, and this branch removes no
                // earlier post.
                presenter.postDelayed(presenter.hideAction, 2000L)
            }
        }
    }
}
