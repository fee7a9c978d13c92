/*
 * Tracks analytics events for one SDK instance. trackEvent2 first checks that the SDK, storage and
 * network are enabled. It then filters the event through a deny list and, for opted-out users, a
 * whitelist, and drops oversized payloads. Events that pass go to handleEvent, which forwards them
 * to the in-app handler, starts or renews the analytics session, and notifies the push handler.
 * After that the event is written out. cacheCounter persists across calls on this object and
 * triggers a batch flush when it equals the configured batch count. Certain configured event names
 * also trigger an immediate flush.
 */
package app.events

import android.content.Context
import app.analytics.DbLogAction
import app.analytics.DefaultEventLogSupplier
import app.analytics.ForegroundAndMigrationLogSupplier
import app.analytics.PrimaryNodeLogSupplier
import app.analytics.RepositoryTask
import app.analytics.SessionAndMigrationLogSupplier
import app.analytics.SessionCreationLogSupplier
import app.analytics.SessionExpiryLogSupplier
import app.analytics.TrackedEventLogSupplier
import app.analytics.UserAttributeLogSupplier
import app.remoteconfig.RemoteConfigDefaults
import app.inapp.handler.InAppHandlerLoader
import app.json.JsonUtils
import app.logdata.DataPoint
import app.logmessages.EventLogWriter
import app.push.PushHandlerLoader
import app.registry.GdprWhitelistHolder
import app.registry.TrackingDisabledLogSupplier
import app.sync.FlushScheduler
import core.SdkInstanceRegistry
import app.messages2.SyncEvent
import app.text.CharEncodings
import app.utils.DeviceInfo
import kotlin.jvm.internal.ForegroundState
import logging.core.JsonHelper
import logging.core.Logger2
import model.CampaignState
import model.SdkComponents

/**
 * Each instance keeps its own cacheCounter, so the batch-count flush is counted per handler
 * object.
 */
class CoreEventHandler(val sdkInstance: SdkComponents) {

    /**
     * Counts events written since the last batch-count flush. It is incremented once per event
     * that passes every check in trackEvent2 and is reset to 0 only when it equals
     * eventBatchCount.
     */
    var cacheCounter: Int = 0

    /**
     * Passes the event to the in-app module, updates the session of the analytics handler
     * and notifies the push module.
     */
    fun handleEvent(context: Context, event: CampaignState) {

        // When no in-app handler is loaded, the in-app step is skipped, but session handling and
        // the push notification still run.
        val inAppHandler = InAppHandlerLoader.handler
        if (inAppHandler != null) {
            // Without a config callback the remote-config defaults decide, and both the in-app
            // module flag and the app-wide flag must be true.
            val config = sdkInstance.callback ?: RemoteConfigDefaults.defaultConfig()
            if (config.moduleStatus.isInAppEnabled && config.isAppEnabled) {
                inAppHandler.onCampaignReceived(event, sdkInstance, context)
            }
        }

        // The code below uses the analytics handler's own context and sdkInstance, so the session
        // checks read that handler's config rather than this class's field.
        val analyticsHandler = SdkInstanceRegistry.getAnalyticsHandler(sdkInstance, context)
        val handlerContext = analyticsHandler.context
        val handlerSdkInstance = analyticsHandler.sdkInstance
        // Exceptions here are logged and swallowed, so the push notification at the end still runs
        // if session handling fails.
        try {

            Logger2.log(handlerSdkInstance.logger, 0, null, null, TrackedEventLogSupplier(analyticsHandler, event, 0), 7)

            // The session is only touched when both the SDK and the network are enabled; otherwise
            // the event leaves it unchanged.
            if (DeviceInfo.isSdkEnabled(handlerSdkInstance, handlerContext) && DeviceInfo.isNetworkEnabled(handlerSdkInstance, handlerContext)) {
                // Non-interactive events are only logged and never create or extend a session.
                if (!event.isInteractive) {
                    Logger2.log(handlerSdkInstance.logger, 0, null, null, DefaultEventLogSupplier(analyticsHandler), 7)
                }
                else if ("EVENT_ACTION_USER_ATTRIBUTE" == event.name) {
                    Logger2.log(handlerSdkInstance.logger, 0, null, null, UserAttributeLogSupplier(analyticsHandler), 7)
                } else {
                    // A missing session counts as a last interaction at time 0, so before app open
                    // is processed a null session always counts as expired. Example:
                    // lastInteractionTime 1000, sessionInactiveTime 1800000 and now 2000000 gives
                    // 1801000 < 2000000, so a new session is batched and created.
                    if (!analyticsHandler.appOpenProcessed && ((analyticsHandler.currentSession?.lastInteractionTime ?: 0L) + (handlerSdkInstance.callback ?: RemoteConfigDefaults.defaultConfig()).analyticsConfig.sessionInactiveTime) < System.currentTimeMillis()
                    ) {
                        Logger2.log(
                            handlerSdkInstance.logger, 0, null, null, SessionAndMigrationLogSupplier(analyticsHandler, 0), 7
                        )

                        analyticsHandler.batchAndCreateSession(handlerContext, null)
                    } else if (ForegroundState.isForeground) {
                        Logger2.log(
                            handlerSdkInstance.logger, 0, null, null, ForegroundAndMigrationLogSupplier(analyticsHandler, 0), 7
                        )
                    } else {
                        // In the background, a missing session or one idle past the timeout starts
                        // a new session; otherwise only the last interaction time moves forward.
                        val session = analyticsHandler.currentSession
                        if (session == null) {
                            Logger2.log(
                                handlerSdkInstance.logger, 0, null, null, SessionCreationLogSupplier(analyticsHandler, 0), 7
                            )

                            analyticsHandler.batchAndCreateSession(handlerContext, null)
                        } else if ((session.lastInteractionTime + (handlerSdkInstance.callback ?: RemoteConfigDefaults.defaultConfig()).analyticsConfig.sessionInactiveTime) < System.currentTimeMillis()) {
                            Logger2.log(
                                handlerSdkInstance.logger, 0, null, null, SessionExpiryLogSupplier(analyticsHandler, 0), 7
                            )

                            analyticsHandler.batchAndCreateSession(handlerContext, null)
                        } else {
                            // The session is read again and updated through a safe call, so a null
                            // session at this point means nothing is updated.
                            val currentTimeMillis = System.currentTimeMillis()
                            val session2 = analyticsHandler.currentSession
                            session2?.lastInteractionTime = currentTimeMillis
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.log(
                handlerSdkInstance.logger, 1, e, null, PrimaryNodeLogSupplier(analyticsHandler, 0), 4
            )
        }

        // This runs after the try block, so the push handler is notified whatever the session
        // outcome was.
        val pushHandler = PushHandlerLoader.handler
        if (pushHandler != null) {
            pushHandler.onEventTracked()
        }
    }

    /**
     * The deny list wins even when gdprEnable is false. With gdprEnable true, only whitelisted
     * names pass; otherwise every name not denied passes. Example: gdprEnable true, whitelist
     * {"A"} and deny {"A"} gives false, because the deny check runs first.
     */
    fun isEventAllowed(
        gdprEnable: Boolean,
        gdprWhitelistEvent: Set<String>,
        denyEventSet: Set<String>,
        eventName: String
    ): Boolean {
        // Event will be blocked if it is in the deny list
        if (denyEventSet.contains(eventName)) {
            Logger2.log(
                sdkInstance.logger, 0, null, null, RepositoryTask(2, this, eventName), 7
            )

            return false
        }

        // Only whitelisted events are allowed when gdpr is enabled
        if (gdprEnable) {
            Logger2.log(sdkInstance.logger, 0, null, null, DbLogAction(this, 3), 7)

            val isAllowed = gdprWhitelistEvent.contains(eventName)

            if (!isAllowed){
                val logSupplier = { "Core_EventHandler shouldTrackEvent(): $eventName is not whitelisted in gdpr" }
                Logger2.log(sdkInstance.logger, 0, null, null, logSupplier , 7)
            }

            return isAllowed
        }

        return true
    }

    /**
     * The order is fixed: enablement checks, then filtering, then the size limit, then
     * handleEvent, the counter, the write and the flushes. Any Throwable is caught and logged, so
     * failures never reach the caller.
     */
    fun trackEvent2(context: Context, event: CampaignState) {
        val instance = sdkInstance
        val eventName = event.name
        try {
            // The event's JSON is only built when the logger invokes EventJsonSupplier.
            Logger2.log(instance.logger, 4, null, EventJsonSupplier(event), { "Core_EventHandler trackEvent(): " }, 2)

            val isSdkEnabled = DeviceInfo.isSdkEnabled(instance, context)
            if (!(isSdkEnabled && DeviceInfo.isStorageEnabled(instance)
                        && DeviceInfo.isNetworkEnabled(instance, context))
            ) {
                // The tracking-disabled message only appears when the SDK itself is enabled,
                // meaning storage or network is what is off.
                if (isSdkEnabled) {
                    Logger2.log(instance.logger, 0, null, null, TrackingDisabledLogSupplier.instance, 7)
                }
                Logger2.log(instance.logger, 0, null, null, { "Core_EventHandler trackEvent() : Sdk disabled or Storage and Network calls are disabled" }, 7)

                return
            }
            val batchRepository = SdkInstanceRegistry.getBatchRepository(instance, context)
            val config = instance.callback ?: RemoteConfigDefaults.defaultConfig()
            // The user's opt-out flag is passed as the gdpr switch, so opted-out users can only
            // send whitelisted events.
            val isOptedOut = batchRepository.localRepository.getDataTrackingPreference().isOptedOut
            if (!isEventAllowed(isOptedOut, GdprWhitelistHolder.set, config.dataTrackingConfig.blockedEvents, eventName)) {
                Logger2.log(instance.logger, 3, null, null, { "Core_EventHandler trackEvent() : Cannot track event ${event.name}" }, 6)

                return
            }
            // Size is measured on the toString form encoded with the default charset, not on the
            // JSON form.
            val s = event.toString()
            val bytes = s.toByteArray(CharEncodings.defaultCharset)
            val size = bytes.size
            // Events over 199680 bytes are dropped before handleEvent, so they affect neither the
            // session nor the counter.
            if (size > 199680) {
                Logger2.log(instance.logger, 2, null, null, { "Core_EventHandler trackEvent() : Can't track ${event.name} size of $size" }, 6)

                return
            }
            // Session handling and the in-app and push steps run before the counter is bumped and
            // the event is written.
            handleEvent(context, event)
            cacheCounter++
            EventLogWriter.writeEvent(event, instance, context)
            // Events listed in flushEvents flush immediately. This flush does not reset
            // cacheCounter, which keeps counting toward the batch limit.
            if (config.dataTrackingConfig.flushEvents.contains(eventName)) {
                Logger2.log(instance.logger, 0, null, null, { "Core_EventHandler flushIfRequired() : flushing data, event: ${event.name}" }, 7)

                FlushScheduler.flush(context, instance, SyncEvent.EVENT_TRIGGERED_DATA_FLUSH)
            }
                Logger2.log(instance.logger, 0, null, null, { "Core_EventHandler trackEvent() : Cache counter $cacheCounter" }, 7)

            // Exact equality is used. With eventBatchCount 30, the 30th stored event since the
            // last reset flushes and the counter starts again at 0.
            if (cacheCounter == config.dataTrackingConfig.eventBatchCount) {
                Logger2.log(instance.logger, 0, null, null, { "Core_EventHandler trackEvent() : Batch count reached will flush events" }, 7)

                FlushScheduler.flush(context, instance, SyncEvent.EVENT_BATCH_COUNT_LIMIT_REACHED)
                cacheCounter = 0
            }
        } catch (e: Throwable) {
            Logger2.log(instance.logger, 1, e, null, { "Core_EventHandler trackEvent() : " }, 4)

        }
    }

    /**
     * Wraps the serialized event as a DataPoint labelled "Event" for the debug log; the JSON is
     * only produced when the supplier is invoked.
     */
    private class EventJsonSupplier(private val event: CampaignState) : () -> Any {
        override fun invoke(): Any = JsonUtils.wrap(DataPoint( "Event",
            JsonHelper.toJson(CampaignState.serializer(), event)))
    }
}
