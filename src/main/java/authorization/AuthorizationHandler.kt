/*
 * Manages device authorization for one SDK instance: it fetches a token through the instance
 * repository, caches it in memory, retries failed attempts on its own scheduled thread and submits
 * background jobs that validate the token. Requests enter through authorizeDeviceIfRequired, which
 * serializes callers on this object and either reuses the cached token or calls authorizeDevice.
 * The repository then reports back through success and failure callbacks, and a failure leads into
 * trySchedulingDeviceAuthorization. The token, retry counter, status flags and scheduler are
 * shared state that onAppBackground and resetAuthorizationState clear. Except for authorizeDevice
 * and onAppBackground, each entry point first checks the authorization feature flag, and
 * initialiseListeners registers the handler in ModuleCache.listeners as an AppStateListener.
 */
package authorization

import state.DeleteCallbackListener
import state.RefSetTask
import tasks.AnalyticsEvent
import app.core2.TaskExecutor
import lifecycle.ModuleCache
import appstate.AppStateListener
import android.content.Context
import model.SdkComponents
import core.SdkInstanceRegistry
import kotlin.jvm.internal.ForegroundState
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * This class is responsible for the operations corresponding to device authorization i.e
 * 1. Authorizing the device and handling the token.
 * 2. Validating the token.
 * 3. enable/disable the flag for device authorization required.
 */
internal class AuthorizationHandler(
    private val context: Context, private val sdkInstance: SdkComponents
) : AppStateListener {

    /**
     * Single-thread scheduler for retry attempts. It stays null until the first retry is needed,
     * and a new one replaces it once it has been shut down.
     */
    private var executor: ScheduledExecutorService? = null
    /**
     * Last token delivered to the success callback. authorizeDeviceIfRequired reads it, and only
     * resetAuthorizationState clears it.
     */
    private var token: String? = null
    /**
     * Caps scheduled retries at 5. It is reset to 0 on success (when ForegroundState.isForeground holds), on app
     * background and in resetAuthorizationState.
     */
    val retryCount = DeleteCallbackListener(0)

    /**
     * Set to true after a successful authorization in the foreground. It goes back to false before
     * each attempt started from authorizeDeviceIfRequired, on background and on reset.
     */
    private val authorizationRequired = DeleteCallbackListener(false)
    /**
     * Set to true once the repository call in authorizeDevice returns, and cleared on background
     * or reset.
     */
    private val authorizationInProgress = DeleteCallbackListener(false)

    /**
     * Callback to be called to reset authorization flags
     */
    override fun onAppBackground(context: Context) {
        try {
            // These resets run later on the SDK's executor, not inline. A read right after
            // this call can still see the old values.
            TaskExecutor.getExecutor().execute(RefSetTask(0, authorizationInProgress, false))
            TaskExecutor.getExecutor().execute(RefSetTask(0, authorizationRequired, false))
            TaskExecutor.getExecutor().execute(RefSetTask(0, retryCount, 0))
            executor?.let {
                // shutdownNow also drops a pending 60 second retry, so a backgrounded app makes no
                // further attempts. The field stays non-null, and trySchedulingDeviceAuthorization
                // builds a fresh pool when it sees isShutdown.
                if (it.isShutdown.not()) it.shutdownNow()
            }

        } catch (throwable: Throwable) {
            // Any failure while queuing the resets or stopping the scheduler is logged and
            // swallowed, so this app-state callback does not throw.
            sdkInstance.logger.log(1, throwable) { "Core_AuthorizationHandler onAppBackground() : " }
        }
    }

    /**
     * Authorizes the device and updates the token.
     */
    internal fun authorizeDevice(): String? {
        try {
            sdkInstance.logger.log(4) {
                "Core_AuthorizationHandler authorizeDevice() : Will try to authorize device "
            }

            // Runs when the repository reports success and stores the token in the field. Only in
            // the foreground does it also mark authorization as required and restart the retry
            // budget at 0.
            val onSuccess: (String) -> Unit = { token ->
                sdkInstance.logger.log(4) { "Core_AuthorizationHandler authorizeDevice(): Success " }

                this@AuthorizationHandler.token = token

                if (ForegroundState.isForeground) {
                    authorizationRequired.value = true
                    retryCount.value = 0
                }
            }

            // Runs when the repository reports failure and hands over to the retry scheduler,
            // which keeps the bounded retry loop going.
            val onFailure: () -> Unit = {
                sdkInstance.logger.log(4) { "Core_AuthorizationHandler authorizeDevice(): Failed " }

                trySchedulingDeviceAuthorization()
            }

            // The repository's return value is passed straight back to the caller, while the
            // cached token field changes only inside onSuccess.
            val token = SdkInstanceRegistry.getRepository(sdkInstance, context).authorizeDevice(
                onSuccess, onFailure
            )
            // Only reached when the repository call did not throw. A throw skips this flag, and
            // the method returns null.
            authorizationInProgress.value = true
            return token
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "Core_AuthorizationHandler authorizeDevice() : " }
        }
        return null
    }

    /**
     * Schedules another authorization attempt after a delay while retries are left.
     */
    private fun trySchedulingDeviceAuthorization() {
        try {
            // Both conditions must hold, so a background app or a counter of 5 stops retries.
            // Example: at retryCount 4 a retry is scheduled and the counter becomes 5, so the next
            // failure falls to the else branch; starting from 0, this allows five scheduled
            // retries.
            if (ForegroundState.isForeground && retryCount.value < 5) {
                sdkInstance.logger.log(4) {
                    "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): scheduling device authorization"
                }
                if (executor == null || executor?.isShutdown == true) {
                    executor = Executors.newScheduledThreadPool(1)
                }
                // The retry re-enters authorizeDevice after 60 seconds on the scheduler thread,
                // outside the lock taken in authorizeDeviceIfRequired, and its own failure
                // callback may schedule the next retry.
                executor?.schedule(Runnable { authorizeDevice() }, 60, TimeUnit.SECONDS)
                // Incremented only after scheduling, so a throw from schedule leaves the count
                // unchanged.
                retryCount.value = retryCount.value + 1
            } else {
                sdkInstance.logger.log(4) {
                    "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): device authorization not scheduled"
                }
                // Both messages are logged whichever condition failed, including when only the
                // foreground check stopped the retry.
                sdkInstance.logger.log {
                    "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): no retry left"
                }
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): "
            }
        }
    }

    /**
     * Authorizes and updates the token, only if required.
     */
    internal fun authorizeDeviceIfRequired(accountId: String): String? {
        // With the flag off, nothing is cached or requested, and the caller gets null.
        val isAuthorizationEnabled = sdkInstance.initConfig.featureFlags.authorization.enabled
        if (!isAuthorizationEnabled) {
            sdkInstance.logger.log(2) {
                "Core_AuthorizationHandler authorizeDeviceIfRequired(): Authorization is not enabled"
            }
            return null
        }

        sdkInstance.logger.log(4) {
            "Core_AuthorizationHandler authorizeDeviceIfRequired(): Will try to authorize device "
        }
        // Locking on this handler makes concurrent callers run the comparison and any
        // authorizeDevice call one at a time.
        return synchronized(this) {
            // Only a match between accountId and the cached token starts a new authorization,
            // whose result (null on error) is returned. Any other case returns the cached token
            // unchanged, and with no cached token that result is null.
            if (accountId == token) {
                authorizationRequired.value = false
                authorizeDevice()
            } else {
                sdkInstance.logger.log(4) {
                    "Core_AuthorizationHandler authorizeDeviceIfRequired(): device authorization not required "
                }
                token
            }
        }
    }

    /**
     * Submits a background job that validates the cached authorization token.
     */
    internal fun validateDevice() {
        try {
            val isAuthorizationEnabled = sdkInstance.initConfig.featureFlags.authorization.enabled
            if (!isAuthorizationEnabled) {
                sdkInstance.logger.log(2) {
                    "Core_AuthorizationHandler validateDevice(): Authorization is not enabled"
                }
                return
            }
            // The job only runs the repository validation and logs its outcome. It does not change
            // the token, the flags or the retry count.
            val job = AnalyticsEvent(
                name = "VALIDATE_AUTHORIZATION_TOKEN",
                background = true,
                task = {
                    sdkInstance.logger.log(4) {
                        "Core_AuthorizationHandler validateDevice(): Will try to validate device "
                    }
                    val isValid = SdkInstanceRegistry.getRepository(sdkInstance, context)
                        .validateAuthorizationToken()
                    if (isValid) {
                        sdkInstance.logger.log(4) {
                            "Core_AuthorizationHandler validateDevice(): Device Validated "
                        }
                    } else {
                        sdkInstance.logger.log(4) {
                            "Core_AuthorizationHandler validateDevice(): Device Validation Failed "
                        }
                    }
                }
            )
            // The task runs later on the task handler, so exceptions thrown inside it are not
            // caught by this method's try block.
            sdkInstance.taskHandler.submit(job)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "Core_AuthorizationHandler validateDevice(): " }
        }
    }

    /**
     * Reset all the current states of the authorization mechanism.
     */
    internal fun resetAuthorizationState() {
        try {
            val isAuthorizationEnabled = sdkInstance.initConfig.featureFlags.authorization.enabled
            if (isAuthorizationEnabled.not()) {
                sdkInstance.logger.log {
                    "Core_AuthorizationHandler resetAuthorizationState(): Authorization is not enabled"
                }
                return
            }
            sdkInstance.logger.log {
                "Core_AuthorizationHandler resetAuthorizationState(): Removing the cached token"
            }

            // Unlike onAppBackground, these writes happen at once on the calling thread, and they
            // also drop the cached token.
            token = null
            authorizationInProgress.value = false
            authorizationRequired.value = false
            retryCount.value = 0

            // Stops any pending retry; a later failure creates a new scheduler.
            executor?.let {
                if (it.isShutdown.not()) it.shutdownNow()
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "Core_AuthorizationHandler resetAuthorizationState(): " }
        }
    }

    /**
     * Registers this handler for app state callbacks when authorization is enabled.
     */
    internal fun initialiseListeners() {
        val isAuthorizationEnabled = sdkInstance.initConfig.featureFlags.authorization.enabled
        if (!isAuthorizationEnabled) {
            sdkInstance.logger.log(2) {
                "Core_AuthorizationHandler initialiseListeners(): Authorization is not enabled"
            }
            return
        } else {
            // The handler is added on every call while the flag is on, since this method does no
            // duplicate check.
            ModuleCache.listeners.add(this)
        }
    }
}
