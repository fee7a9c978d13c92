/*
 * Runs one deferred action picked by kind, with first and second holding that action's two inputs.
 * Each branch casts them to the types it expects without checking. Kinds 0 to 6 each do a small,
 * separate step. Any other kind runs the full lifecycle start, which takes a CoreController and a
 * Context and logs its own failures instead of throwing.
 */
package app.tasks

import analytics.PostbackService
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.media3.ui.PlayerView
import androidx.profileinstaller.ProfileInstallerInitializer
import app.core.DeviceInfo
import app.lifecycle.LifecycleTagProvider
import app.logmessages.DisabledMessage
import app.logmessages.ScreenNameTracker
import app.registry.CoreController
import app.registry.SdkInstanceRegistry
import app.registry.SdkInstances
import com.facebook.appevents.UserDataStore
import errorlogs.StartFailureMessage
import events.EventTask
import logging.core.Logger2
import mediautil.SectionPresenter
import model.AttributeType
import model.SdkInstance
import model.UserAttribute
import playback.KeyHolder
import profilewriter.ProfileWriteTask
import push.PushService
import pushlisteners.PushListener
import pushmessages.ListenerFailureMessage
import pushmessages.NotifyFailureMessage
import scheduler.Job
import settings.SyncSetting
import startlogs.NotEnabledMessage
import support.StartMessage
import java.util.LinkedHashSet
import java.util.Random

class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {

    /**
     * Builds a kind-5 task: the listener set goes into first and the push service into second, and
     * the String argument is not stored.
     */
    constructor(listeners: LinkedHashSet<*>, ignored: String, pushService: PushService) : this(5, listeners, pushService)

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 clears the handler's scheduled flag before handling the Uri, so the flag
                // already reads false while handleUri runs.
                val handler = first as FullscreenFragment.UriHandler
                handler.scheduled = false
                handler.handleUri(second as Uri)
            }

            1 -> {
                // Kind 1 posts a ProfileWriteTask for the Context in second; first is not read.
                val handler = ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                // Profile writing is delayed by 5 seconds plus a random jitter.
                val delay = Random().nextInt(Math.max(1000, 1))
                val context = second as Context
                handler.postDelayed(ProfileWriteTask(context, 0), (delay + 5000).toLong())
            }

            2 -> {
                // Kind 2 looks up the data handler for this instance and context, then processes
                // it on the thread running this task.
                val context = first as Context
                val sdkInstance = second as SdkInstance
                SdkInstanceRegistry.getDataHandler(sdkInstance, context).process()
            }

            3 -> {
                // Kind 3 forwards both values unchanged; casting null to a nullable String
                // succeeds, so null inputs reach the call.
                UserDataStore.a(first as String?, second as String?)
            }

            4 -> {
                PlayerView.a(first as PlayerView?, second as Bitmap?)
            }

            5 -> {
                // The set is cast outside both try blocks, so a wrong type here escapes run
                // instead of being logged.
                val listeners = first as LinkedHashSet<*>
                try {
                    // The outer catch covers failures of the iteration itself, such as an element
                    // that is not a PushListener, or a ConcurrentModificationException if the set
                    // changes while being walked. Either one ends notification for the remaining
                    // listeners.
                    val iterator = listeners.iterator()
                    while (iterator.hasNext()) {
                        val listener = iterator.next() as PushListener
                        // Each listener gets its own try, so a listener that throws is logged and
                        // the loop moves on to the next one.
                        try {
                            listener.onEvent()
                        } catch (throwable: Throwable) {
                            Logger2.print(
                                logLevel = 1,
                                throwable = throwable,
                                message = ListenerFailureMessage.instance,
                            )
                        }
                    }
                } catch (throwable: Throwable) {
                    Logger2.print(
                        logLevel = 1,
                        throwable = throwable,
                        message = NotifyFailureMessage.instance,
                    )
                }
            }

            6 -> {
                val binding = first as KeyHolder
                val version = SectionPresenter.version
                // Kind 6 releases the key passed as a String in second from the event store,
                // reached through the holder's callback chain.
                val store = binding.callback.outer.eventStore
                store.release(second as String)
            }

            else -> {
                // Any other kind starts the lifecycle. These casts and the sdkInstance lookup run
                // before the try, so their failures are not logged here.
                val controller = first as CoreController
                val context = second as Context
                val lifecycleHandler = controller.lifecycleHandler
                val sdkInstance = lifecycleHandler.sdkInstance
                try {
                    val logger = sdkInstance.logger
                    val initConfig = sdkInstance.initConfig
                    // The session is initialized before the enabled checks, so it happens even
                    // when the SDK or the module is disabled.
                    logger.log(
                        logLevel = 4,
                        tagProvider = LifecycleTagProvider(lifecycleHandler),
                        message = StartMessage(lifecycleHandler, 18),
                    )
                    lifecycleHandler.initializeSession(context)
                    if (DeviceInfo.isSdkEnabled(sdkInstance, context) && DeviceInfo.isModuleEnabled(sdkInstance, context)) {
                        // IDs are loaded before they are synced.
                        if (initConfig.deviceConfig.idConfig.isEnabled) {
                            SdkInstanceRegistry.getDeviceIdManager(sdkInstance, context).loadIds()
                            SdkInstanceRegistry.getDeviceIdManager(sdkInstance, context).syncIds()
                        }
                        // 3_600_000 ms is one hour. Sync is scheduled before the feature-state
                        // check, so it stays scheduled even when that check returns early.
                        SdkInstanceRegistry.getController(sdkInstance).scheduleSync(context, 3_600_000L)
                        if (!sdkInstance.featureState.isEnabled) {
                            sdkInstance.logger.log(message = DisabledMessage(lifecycleHandler, 19))
                            return
                        }
                        val postback = PostbackService()
                        // The tracking event is queued only if an instance is registered under
                        // this id. Otherwise it is skipped without logging, and start continues.
                        val receiver = SdkInstances.getInstance("YOUR_APP_ID")
                        if (receiver != null) {
                            receiver.taskHandler.execute(
                                Job(
                                    "TRACK_EVENT",
                                    false,
                                    EventTask(
                                        receiver,
                                        context,
                                        "EVENT_ACTION_ACTIVITY_START",
                                        postback,
                                        1,
                                    ),
                                )
                            )
                        }
                        // Foreground handling, repository preparation and the device data refresh
                        // run in this order, before the sync override flag is read from local
                        // storage.
                        lifecycleHandler.onForeground(context)
                        val repository = SdkInstanceRegistry.getRepository(sdkInstance, context)
                        repository.prepare()
                        lifecycleHandler.refreshDeviceData(context)
                        if (repository.localRepository.isSyncOverrideEnabled()) {
                            // With the override on, the sync setting is replaced on the shared
                            // initConfig, so later readers of that config see it.
                            initConfig.syncSetting = SyncSetting(5, true)
                        }
                        val verificationRepository = SdkInstanceRegistry.getRepository(sdkInstance, context)
                        // Reset the verification flag once the registration is older than an hour.
                        if (60L * 60 * 1000 + verificationRepository.localRepository.getVerificationRegistrationTime() < System.currentTimeMillis()) {
                            verificationRepository.localRepository.storage.preferences.putBoolean("has_registered_for_verification", false)
                        }
                        val type = DeviceInfo.getDeviceType(context).name
                        // The name of the device type enum is tracked as the deviceType attribute
                        // through the controller of the same instance.
                        SdkInstanceRegistry.getController(lifecycleHandler.sdkInstance).attributeHandler.trackAttribute(
                            context,
                            UserAttribute("deviceType", type, AttributeType.DEVICE),
                            false,
                        )
                        ScreenNameTracker(sdkInstance).track(context)
                        lifecycleHandler.completeStart(context)
                        // Returning here skips the not-enabled log below, which runs only when one
                        // of the two enabled checks fails.
                        return
                    }
                    sdkInstance.logger.log(message = NotEnabledMessage(lifecycleHandler, 16))
                } catch (throwable: Throwable) {
                    // Any failure in the steps above stops the remaining steps and is logged at
                    // level 1 as a start failure.
                    sdkInstance.logger.log(
                        logLevel = 1,
                        throwable = throwable,
                        message = StartFailureMessage(lifecycleHandler, 13),
                    )
                }
            }
        }
    }
}
