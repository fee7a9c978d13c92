/*
 * Runs one of several actions chosen by kind, casting owner and payload to the types that action
 * needs. Kind 0 swaps a view's surface texture. Kinds 1 to 3 pass their two values to static
 * methods. Kind 4 decides whether a test in-app event is recorded, cached for later or dropped.
 * Any other kind sends a track config to an audio listener. Each kind shares no state with the
 * others.
 */
package app.tasks2

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import app.analytics.SwitchLogMessage
import app.events.LazyLogMessage
import app.inapp2.EvaluatorHelper
import app.inapp2.InAppInstanceProvider
import app.logmessages.EventRegistryAction
import app.messages.ClearCampaignsLog
import app.messages.DeferredLogMessageProvider
import app.messages.LogMessageProvider
import app.messages.LogMessageProviderWithArgs
import app.messages.ModuleCache
import audio.AudioEventDispatcher
import audio.AudioOutput
import authorization.ContextLogMessage
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.login.LoginLogger
import dates.DateUtils
import inapp.cache.DataProvider
import inapp.campaign.ActiveCampaign
import inapp.test.TestInAppEventProcessor
import logging.core.Logger2
import org.json.JSONObject
import java.util.concurrent.ScheduledFuture
import testinapp.TestEventState
import testinapp.TestInAppEvent
import testinapp.TestInAppEventData
import testinapp.TestSessionInfo
import util.Util

/**
 * owner and payload have no fixed type. Their real types depend on kind, and a mismatch throws
 * ClassCastException from run.
 */
class EventLambda(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val view = owner as TextureSurfaceView
                // The old texture and surface are read before they are replaced, so they can be
                // released after the listeners switch. Either may be null, and then there is
                // nothing to release.
                val textureToRelease: SurfaceTexture? = view.surfaceTexture
                val surfaceToRelease: Surface? = view.surface
                val newTexture = payload as SurfaceTexture
                // The new Surface wraps the payload texture and is stored on the view before the
                // listeners are told.
                val surface = Surface(newTexture)
                view.surfaceTexture = newTexture
                view.surface = surface
                for (listener in view.listeners) {
                    listener.onSurfaceChanged(surface)
                }
                // Release comes last, so no listener is still using the old surface when it is
                // destroyed.
                if (textureToRelease != null) {
                    textureToRelease.release()
                }
                if (surfaceToRelease != null) {
                    surfaceToRelease.release()
                }
            }
            1 -> {
                // Kinds 1 to 3 only unpack owner and payload and pass them to the named static
                // methods.
                Task.f(owner as ScheduledFuture<*>, payload as TaskCompletionSource<*>)
            }
            2 -> {
                FetchedAppSettingsManager.a(
                    owner as FetchedAppSettingsManager.FetchedAppSettingsCallback,
                    payload as FetchedAppSettings
                )
            }
            3 -> {
                LoginLogger.a(owner as LoginLogger, payload as Bundle?)
            }
            4 -> {
                // These casts are outside the try below, so a wrong type throws to the caller
                // instead of being logged.
                val processor = owner as TestInAppEventProcessor
                val testEvent = payload as TestInAppEvent
                // Holding the processor's lock makes the checks and the writes to eventCache and
                // inAppEventsList happen as one step for any other code that locks the same
                // processor.
                synchronized(processor) {
                    try {
                        Logger2.log(
                            processor.sdkInstance.repository,
                            0,
                            null,
                            null,
                            EventRegistryAction(12, processor, testEvent),
                            7
                        )
                        val evaluator: EvaluatorHelper = InAppInstanceProvider.getEvaluator(processor.sdkInstance)
                        val dataProvider: DataProvider = InAppInstanceProvider.getDataProvider(processor.sdkInstance)

                        // Without a renderer the event is only logged and is not cached, so it is
                        // lost.
                        if (dataProvider.campaignRenderer == null) {
                            Logger2.log(
                                processor.sdkInstance.repository,
                                0,
                                null,
                                null,
                                LogMessageProvider(processor, 22),
                                7
                            )
                        } else if (evaluator.terminationInProgress) {
                            Logger2.log(
                                processor.sdkInstance.repository,
                                0,
                                null,
                                null,
                                DeferredLogMessageProvider(processor, 17),
                                7
                            )
                            // While termination is in progress the event is kept in eventCache
                            // instead of being dropped.
                            processor.eventCache.add(testEvent)
                        } else {
                            val currentCampaign: ActiveCampaign? = dataProvider.currentCampaign
                            // With no current campaign, only events whose name is in
                            // triggerEventNames are cached. Other names fall through to
                            // shouldTrackEvent with a null campaign.
                            if (currentCampaign == null && processor.triggerEventNames.contains(testEvent.name)) {
                                Logger2.log(
                                    processor.sdkInstance.repository,
                                    0,
                                    null,
                                    null,
                                    LogMessageProviderWithArgs(processor, 23),
                                    7
                                )
                                processor.eventCache.add(testEvent)
                            } else {
                                // Events that shouldTrackEvent rejects are logged and dropped.
                                if (!processor.shouldTrackEvent(testEvent, currentCampaign)) {
                                    Logger2.log(
                                        processor.sdkInstance.repository,
                                        0,
                                        null,
                                        null,
                                        ClearCampaignsLog(processor, 20),
                                        7
                                    )
                                } else {
                                    // A null renderer here skips the age check, and the event is
                                    // recorded.
                                    val campaignRenderer: TestSessionInfo? = dataProvider.campaignRenderer

                                    // Sessions older than one hour no longer record events.
                                    if (campaignRenderer != null &&
                                        System.currentTimeMillis() - campaignRenderer.startTime > 3600 * 1000
                                    ) {
                                        Logger2.log(
                                            processor.sdkInstance.repository,
                                            0,
                                            null,
                                            null,
                                            ContextLogMessage(processor, 21),
                                            7
                                        )
                                    } else {
                                        Logger2.log(
                                            processor.sdkInstance.repository,
                                            0,
                                            null,
                                            null,
                                            LazyLogMessage(13, processor, testEvent),
                                            7
                                        )
                                        // The record takes its time from DateUtils.currentTime at
                                        // processing, not from the event itself.
                                        val attr: JSONObject = testEvent.attributes.jsonObject
                                        val time: String = DateUtils.currentTime()
                                        val state: TestEventState = testEvent.state
                                        val name: String = testEvent.name
                                        val inAppEventData =
                                            TestInAppEventData(name, attr, state, time)
                                        // Recording means appending to the data provider's
                                        // inAppEventsList. The entry is then logged.
                                        dataProvider.inAppEventsList.add(inAppEventData)
                                        Logger2.log(
                                            processor.sdkInstance.repository,
                                            0,
                                            null,
                                            null,
                                            ModuleCache(11, processor, testEvent),
                                            7
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Any Throwable inside the try, including a failed lookup, is logged with
                        // the exception and not rethrown. The lock is released as the block exits.
                        Logger2.log(
                            processor.sdkInstance.repository,
                            1,
                            e,
                            null,
                            SwitchLogMessage(processor, 16),
                            4
                        )
                    }
                }
            }
            else -> {
                // Every kind other than 0 to 4 lands here, so an unexpected kind is treated as an
                // audio event and fails on the cast if owner is not an AudioEventDispatcher.
                val dispatcher = owner as AudioEventDispatcher
                // Reading the field initializes Util.
                Util.SDK_INT
                val listener: androidx.media3.exoplayer.e_2.b_2 = dispatcher.listener
                val trackConfig = payload as AudioOutput.TrackConfig
                // Hands the track config to the dispatcher's listener.
                listener.`this$0`.r.Z(trackConfig)
            }
        }
    }
}
