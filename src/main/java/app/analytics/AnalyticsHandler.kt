/*
 * Tracks user sessions and the traffic source that opened the app. The constructor restores the
 * last session from the stored "user_session" JSON. On the first qualifying activity start,
 * onActivityStart2 reads a source from the activity's uri or extras and passes it to
 * updateSessionIfRequired2. That method either fills in the source of a session that has only just
 * begun, or calls batchAndCreateSession, which batches and syncs pending data before createSession
 * builds, sets and stores a fresh session. updateSessionIfRequired2 and batchAndCreateSession
 * change the shared currentSession while holding lock, and the nested call works because JVM
 * monitors are reentrant.
 */
package app.analytics

import android.content.Context
import model.SdkComponents
import kotlin.jvm.internal.MergedHelpers
import logging.core.Logger2
import model.InstanceConfig
import model.RemoteConfig
import org.json.JSONException
import org.json.JSONObject
import core.SdkInstanceRegistry
import screens.ActivityData
import sync.DataBatcher
import app.messages2.SyncEvent
import sync.SyncLog
import text.StringUtils
import utils.DateParser
import app.utils.DeviceInfo
import java.util.Date
import java.util.UUID

/**
 * Handles analytics and traffic source tracking.
 *
 * Responsible for managing user sessions, tracking application lifecycle events,
 * and capturing traffic source information.
 */
class AnalyticsHandler {

    /**
     * SDK instance whose logger, callback configuration and repository every method here uses.
     */
    val sdkInstance: SdkComponents
    val context: Context
    /**
     * Set after the first activity start that passes the enabled checks, even when source handling
     * failed. Nothing in this class sets it back to false, so later starts return early.
     */
    var appOpenProcessed: Boolean = false
    /**
     * Monitor guarding session changes. batchAndCreateSession takes it again on the same thread
     * when called from inside updateSessionIfRequired2.
     */
    val lock = Any()
    /**
     * The session in memory. It is null when none was stored, the stored value was blank or it
     * failed to parse, and in each case the next updateSessionIfRequired2 call creates one.
     */
    var currentSession: InstanceConfig? = null

    /**
     * Initializes a new instance of the AnalyticsHandler class.
     *
     * @param context The application context.
     */
    constructor(context: Context, sdkInstance: SdkComponents) {
        this.sdkInstance = sdkInstance
        this.context = context

        // The previous session is read from the repository's shared preferences so it survives
        // process restarts; createSession persists new sessions through the same repository.
        val sharedPref =
            SdkInstanceRegistry.getRepository(
                sdkInstance,
                context,
            ).localRepository.dataAccessor.preferences
        val sessionJson =
            sharedPref.getString("user_session", null)
        // A null or blank stored string means there is no previous session, so parsing is skipped.
        currentSession =
            if (sessionJson == null || StringUtils.isBlank(sessionJson))
                null
            else {
                try {
                    // The source is parsed from the same JSON object as the other fields, so all
                    // four values come from one stored record. A missing key throws and lands in
                    // the catch.
                    JSONObject(sessionJson).run {
                        InstanceConfig(
                            getString("session_id"),
                            getString("start_time"),
                            RemoteConfigParser.fromJson(this),
                            getLong("last_interaction_time")
                        )
                    }
                } catch (e: Exception) {
                    val logSettings = Logger2.logSettings
                    // Any parse failure is logged and treated as "no session" rather than failing
                    // construction.
                    Logger2.Global.log(1, e, null, SessionLoadLogs.READ_FAILED, 4)
                    null
                }
            }
    }

    /**
     * Handles activity start and processes traffic information.
     *
     * @param activityData Data of the activity being started.
     * @throws JSONException If JSON parsing fails.
     */
    @Throws(JSONException::class)
    fun onActivityStart2(activityData: ActivityData) {
        val log: () -> String = { "Core_AnalyticsHandler onActivityStart() : Will try to process traffic information ${activityData.activityName}" }
        Logger2.log(sdkInstance.logger, 0, null, null, log, 7)

        val session = currentSession
        if (session != null) {
            val log2: () -> String = { "Core_AnalyticsHandler onActivityStart() : Existing session: $currentSession" }
            Logger2.log(sdkInstance.logger, 0, null, null, log2, 7)
        }

        // When the SDK or data tracking is disabled, the method returns before appOpenProcessed is
        // set, so a later start can still be processed once tracking is enabled.
        if (!DeviceInfo.isSdkEnabled(sdkInstance, context) || !DeviceInfo.isDataTrackingEnabled(
                sdkInstance,
                context
            )
        ) {
            return
        }

        if (appOpenProcessed) {
            Logger2.log(
                sdkInstance.logger,
                0,
                null,
                null,
                { "Core_AnalyticsHandler onActivityStart() : App Open already processed." },
                7
            )
            return
        }

        // An exception from extraction or from the session update is logged and swallowed, and the
        // flag below is still set.
        try {
            Logger2.log(
                sdkInstance.logger,
                0,
                null,
                null,
                LogMessage(this, 0),
                7
            )
            val trafficSourceUtil = SourceExtractor(sdkInstance)

            // The uri is tried first, then the extras; an empty source falls through to the next one.
            val uri = activityData.uri
            // With no uri this is null, and the uri == null check below sends control on to the
            // extras.
            var remoteConfig = uri?.let {
                trafficSourceUtil.fromUri(it)
            }
            if (uri == null || MergedHelpers.isEmptySource(remoteConfig)) {
                val extras = activityData.extras
                remoteConfig = extras?.let {
                    trafficSourceUtil.fromExtras(it)
                }
                if (extras == null || MergedHelpers.isEmptySource(remoteConfig)) {
                    // Neither the uri nor the extras held a source, so an empty RemoteConfig is
                    // passed on rather than null.
                    remoteConfig = RemoteConfig()
                }
            }

            Logger2.log(
                sdkInstance.logger,
                0,
                null,
                null,
                ValueLogMessage(0, this, remoteConfig),
                7
            )
            updateSessionIfRequired2(context, remoteConfig)
        } catch (ex: Exception) {
            Logger2.log(
                sdkInstance.logger,
                1,
                ex,
                null,
                ErrorLogMessage(this, 0),
                4
            )
        }
        appOpenProcessed = true
    }

    /**
     * Batches previous data and creates a new session.
     *
     * @param context The application context.
     * @param source The traffic source to associate with the new session.
     */
    fun batchAndCreateSession(
        context: Context,
        source: RemoteConfig?
    ) {
        // Holding lock keeps the batch, the sync and the replacement of currentSession together.
        // When called from updateSessionIfRequired2, the lock is already held and is simply
        // re-entered.
        synchronized(lock) {
            val log: () -> String = { "Core_AnalyticsHandler batchPreviousDataAndCreateNewSession() : Will batch data and create a new session." }
            Logger2.log(sdkInstance.logger, 0, null, null, log, 7)

            val scheduler = DataBatcher.scheduler
            // Batching runs while currentSession is still the old session, before createSession
            // replaces it.
            DataBatcher.batchData(sdkInstance, context)

            val triggerPoint = SyncEvent.USER_SESSION_EXPIRED
            Logger2.log(sdkInstance.logger, 0, null, null, SyncLog.INSTANCE, 7)
            // The sync always uses USER_SESSION_EXPIRED as its trigger, whatever led here,
            // including the case where no session existed.
            SdkInstanceRegistry.getController(sdkInstance).syncData(context, triggerPoint)

            createSession(context, source)
        }
    }

    /**
     * Creates a new session with the given source.
     *
     * @param context The application context.
     * @param source The traffic source to associate with the session.
     */
    fun createSession(context: Context, source: RemoteConfig?) {

        // Despite the name, this holds epoch milliseconds. The same value becomes both the start
        // time and lastInteractionTime, so the two describe one instant.
        val currentTimeInSeconds = System.currentTimeMillis()
        val sessionId = UUID.randomUUID().toString()
        // The start time is stored as a formatted string; updateSessionIfRequired2 parses it back
        // with DateParser.parse to measure the session's age.
        val startTime = DateParser.format(
            Date().also { it.time = currentTimeInSeconds },
        )

        val session =
            InstanceConfig(sessionId, startTime, source, currentTimeInSeconds)

        // This method takes no lock itself; batchAndCreateSession calls it while holding lock.
        currentSession = session

        val instance = sdkInstance
        Logger2.log(instance.logger, 0, null, null, { "Core_AnalyticsHandler createAndPersistNewSession() : New session: $currentSession" }, 7)

        // Only this method stores a session, so any later in-memory change to currentSession is
        // not written out here.
        currentSession?.let {
            SdkInstanceRegistry.getRepository(instance, context).storeUserSession(it)
        }
    }

    /**
     * Updates the session if required based on the new source.
     *
     * @param context The application context.
     * @param newSource The new traffic source.
     */
    fun updateSessionIfRequired2(
        context: Context,
        newSource: RemoteConfig?
    ) {
        synchronized(lock) {
            val instance = sdkInstance
            val log: () -> String =
                { "Core_AnalyticsHandler updateSessionIfRequired() : New source: $newSource" }

            Logger2.log(
                instance.logger,
                0,
                null,
                null,
                log,
                7
            )

            // With no session in memory, the source checks below are skipped and a fresh session
            // is created directly.
            if (currentSession == null) {
                Logger2.log(
                    sdkInstance.logger,
                    0,
                    null,
                    null,
                    { "Core_AnalyticsHandler updateSessionIfRequired() : No saved session, creating a new session." },
                    7
                )
                batchAndCreateSession(context, newSource)
                return
            }

            val instance2 = sdkInstance
            val log2: () -> String =
                { "Core_AnalyticsHandler updateSessionIfRequired() : Current Session: $currentSession" }
            Logger2.log(
                instance2.logger,
                0,
                null,
                null,
                log2,
                7
            )

            val session = currentSession
            val currentTimeInSeconds = System.currentTimeMillis()

            // Only a session without a source that started at most three seconds ago takes the new source.
            val shouldUpdateTrafficSource =
                session != null && MergedHelpers.isEmptySource(session.source) && (currentTimeInSeconds - DateParser.parse(
                    session.startTime
                ).time) / 1000 <= 3

            if (shouldUpdateTrafficSource) {
                val instance3 = sdkInstance
                val log3: () -> String =
                    { "Core_AnalyticsHandler updateSessionIfRequired() : updating traffic source" }
                Logger2.log(
                    instance3.logger,
                    0,
                    null,
                    null,
                    log3,
                    7
                )
                // newSource is written even if it is empty. The session keeps its id and start
                // time, and the change is not persisted here.
                currentSession?.source = newSource
                Logger2.log(
                    sdkInstance.logger,
                    0,
                    null,
                    null,
                    { "Core_AnalyticsHandler updateSessionIfRequired() : Updated Session: $currentSession" },
                    7
                )
                return
            }

            Logger2.log(
                sdkInstance.logger,
                0,
                null,
                null,
                { "Core_AnalyticsHandler updateSessionIfRequired() : Cannot update existing session, will create new session if required." },
                7
            )

            // The session is expired when lastInteractionTime (0 if absent) plus
            // sessionInactiveTime comes before now. sessionInactiveTime comes from
            // sdkInstance.callback, or from the defaults when callback is null. For example, a
            // last interaction at 1,000,000 with an inactive time of 1,800,000 expires once now
            // passes 2,800,000.
            if ((currentSession?.lastInteractionTime ?: 0L) + (sdkInstance.callback ?: app.remoteconfig.RemoteConfigDefaults.defaultConfig()).analyticsConfig.sessionInactiveTime < System.currentTimeMillis()) {
                val log4: () -> String =
                    { "Core_AnalyticsHandler updateSessionIfRequired() : Previous session expired, creating a new one." }
                Logger2.log(
                    sdkInstance.logger,
                    0,
                    null,
                    null,
                    log4,
                    7
                )
                batchAndCreateSession(context, newSource)
                return
            }

            // Reached only for an unexpired session that could not take the source in place.
            val previousSource = currentSession?.source
            // Worked case by case, this is true only when newSource is non-empty and the previous
            // source is either empty or not equal to it. An empty newSource never starts a new
            // session, and equal sources keep the current one.
            if ((!MergedHelpers.isEmptySource(previousSource) || !MergedHelpers.isEmptySource(newSource)) &&
                (MergedHelpers.isEmptySource(previousSource) && !MergedHelpers.isEmptySource(newSource) ||
                        (MergedHelpers.isEmptySource(previousSource) || !MergedHelpers.isEmptySource(newSource)) &&
                        previousSource != newSource)
            ) {
                val log5: () -> String =
                    { "Core_AnalyticsHandler updateSessionIfRequired() : Source changed, will create a new session" }
                Logger2.log(
                    sdkInstance.logger,
                    0,
                    null,
                    null,
                    log5,
                    7
                )
                batchAndCreateSession(context, newSource)
            }
        }
    }
}
