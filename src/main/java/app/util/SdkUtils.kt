/*
 * Bundles a media output sink that ignores everything with unrelated static helpers: phone
 * dialing, parsing and converting remote config JSON, reporting uncaught coroutine exceptions,
 * building serialization errors, creating coroutines, and running Room work on cached dispatchers.
 * The remote-config path runs parseConfig first, turning JSON into a RemoteConfig with defaults
 * for missing keys. buildConfig then validates its state strings through isAllowed and converts
 * several second-based times to milliseconds. The two Room helpers share the database's
 * backingFieldMap, where each dispatcher is created once and then reused.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal
import android.telephony.PhoneNumberUtils
import androidx.room.RoomDatabase
import androidx.room.TransactionElement
import config.DataTrackingConfig
import app.config.FeatureConfig
import app.config.LogConfig
import app.config.SessionConfig
import app.config.StatsConfig
import app.core.JsonUtils
import app.remoteconfig.RemoteConfigDefaults
import app.remoteconfig.SdkRemoteConfig
import app.serialization.MissingFieldsException
import app.serialization.SerializerException
import app.serialization.SourceElement
import app.unsigned.ContextException
import app.unsigned.ContinuationHolder
import app.unsigned.PayloadParser
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.ForegroundState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.core.LogLevels
import media.extractor.DiscardingTrackSink
import media.extractor.OutputListener
import media.extractor.OutputRegistry
import media.extractor.PositionMap
import media.extractor.TrackSink
import model.CompressionConfig
import model.RemoteConfig
import org.json.JSONObject
import app.tasks3.PushConfig
import java.util.concurrent.Callable

open class SdkUtils : OutputRegistry, OutputListener {

    /**
     * Position maps and end-of-tracks notices are ignored.
     */
    override fun onPositionMap(positionMap: PositionMap) {
    }

    override fun onTracksEnded() {
    }

    /**
     * Every requested track, whatever its id or type, gets a new DiscardingTrackSink.
     */
    override fun createTrack(
        id: Int,
        type: Int
    ): TrackSink = DiscardingTrackSink()

    companion object {
        @JvmStatic
        public fun dialNumber(context: Context, phoneNumber: String) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Uri.encode escapes characters outside the unreserved set; for example, "+1 555#"
            // becomes "%2B1%20555%23", so '#' is not read as a fragment.
            val intent = Intent("android.intent.action.DIAL").apply {
                data = Uri.parse("tel:" + Uri.encode(phoneNumber))
            }
            // No FLAG_ACTIVITY_NEW_TASK is added, so a context that is not an Activity can make
            // startActivity throw.
            context.startActivity(intent)
        }

        @JvmStatic
        public fun isDialablePhoneNumber(phoneNumber: String): Boolean {
            // Blank input, whether empty or only whitespace, is rejected before the per-character
            // scan.
            if (phoneNumber.isBlank()) {
                return false
            }
            for (i in 0 until phoneNumber.length) {
                // One non-dialable character fails the whole string. For example, "555-1234" is
                // false because '-' is not dialable, while "+1555*#" passes.
                if (!PhoneNumberUtils.isDialable(phoneNumber[i])) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        public fun buildConfig(f: RemoteConfig): SdkRemoteConfig {
            // The defaults are copied into a new set before the remote flush events are added, so
            // RemoteConfigDefaults.flushEvents is left unchanged, and duplicates collapse.
            val m: MutableSet<String> = HashSet(RemoteConfigDefaults.flushEvents)
            m.addAll(f.flushEvents)
            val bIsAllowed = isAllowed(f.appState)
            val bIsAllowed2 = isAllowed(f.inAppState)
            isAllowed(f.geofenceState)
            isAllowed(f.inboxState)
            isAllowed(f.dataTrackingState)
            val bIsAllowed6 = isAllowed(f.cardState)
            val featureConfig = FeatureConfig(bIsAllowed2, bIsAllowed6)
            // Second values become milliseconds; for example, the 43200 default gives 43,200,000
            // ms. The retry, flush, background and auto-collection intervals are passed on as they
            // arrive.
            val n = f.userAttributeCacheTime * 1000L
            val d = isAllowed(f.periodicFlushState)
            val b = HashSet(f.whitelistedEvents)
            val trackingConfig = DataTrackingConfig(
                f.dataSyncRetryInterval,
                f.periodicFlushTime,
                f.eventBatchCount,
                f.blockedEvents,
                m,
                n,
                f.blockedUniqueIdRegex,
                f.blockedUserAttributes,
                d,
                b,
                f.backgroundSyncInterval,
                f.batchMaxRecordCount,
                f.autoCollectionEnabled,
                f.autoCollectionSyncInterval
            )
            val sessionConfig = SessionConfig(f.sessionInactiveDuration * 1000L, f.sourceExtensions)
            val pushConfig = PushConfig(f.pushWhitelist)
            // A log level name that is not in the map becomes 0.
            val logLevel = LogLevels.levelsByName[f.logLevel] ?: 0
            val logConfig = LogConfig(logLevel, isAllowed(f.logState))
            val marker = ForegroundState()
            val statsConfig = StatsConfig(isAllowed(f.inStatsState))
            val compressionConfig = CompressionConfig(isAllowed(f.gzipState))
            // The sync interval is converted as well: the 604800 default becomes 604,800,000 ms.
            return SdkRemoteConfig(
                bIsAllowed,
                featureConfig,
                trackingConfig,
                sessionConfig,
                pushConfig,
                logConfig,
                marker,
                statsConfig,
                compressionConfig,
                f.remoteConfigSyncInterval * 1000L
            )
        }

        @JvmStatic
        public fun parseConfig(json: JSONObject): RemoteConfig {

            val optString = json.optString("a_s", "allowed")
            val optString2 = json.optString("i_s", "allowed")
            val optString3 = json.optString("g_s", "allowed")
            val optString4 = json.optString("in_s", "blocked")
            val optString5 = json.optString("d_t", "blocked")
            val optString6 = json.optString("p_f_s", "allowed")
            val optString7 = json.optString("s_log", "blocked")
            val optLong = json.optLong("d_s_r_i", 1800L)
            val optLong2 = json.optLong("p_f_t", 60L)
            val optInt = json.optInt("e_b_c", 30)
            val optLong3 = json.optLong("m_s_t", 10800L)
            val hashSet = JsonUtils.toHashSet(json.optJSONArray("b_e"), false)
            val hashSet1 = JsonUtils.toHashSet(json.optJSONArray("f_e"), false)
            val optLong4 = json.optLong("u_a_c_t", 43200L)
            val hashSet2 = JsonUtils.toHashSet(json.optJSONArray("b_uid_r"), false)
            val optLong5 = json.optLong("dt_s_t", 10800L)
            val optLong6 = json.optLong("s_i_d", 1800L)
            val hashSet3 = JsonUtils.toHashSet(json.optJSONArray("src_ext"), false)
            val optString8 = json.optString("log_level", "no_log")
            val hashSet4 = JsonUtils.toHashSet(json.optJSONArray("b_ua"), false)
            val optString9 = json.optString("c_s", "blocked")
            val optString10 = json.optString("in_st_s", "allowed")
            val hashSet5 = JsonUtils.toHashSet(json.optJSONArray("pt_w_o"), true)
            val hashSet6 = JsonUtils.toHashSet(json.optJSONArray("w_e"), false)
            val optLong7 = json.optLong("b_m_d_s_i", 43200L)
            val optString11 = json.optString("gzip", "blocked")
            val optLong8 = json.optLong("r_c_s_i", 604800L)
            val optInt2 = json.optInt("r_a_b_m_r_c", 1000)
            val optBoolean = json.optBoolean("a_c_i_s", false)
            val optLong9 = json.optLong("a_c_d_s_i", 3L)
            // The arguments are positional, so their order must match RemoteConfig's parameters.
            // Adding a key means inserting its value at the matching position.
            return RemoteConfig(optString, optString2, optString3, optString4, optString5, optString6, optString7, optLong, optLong2, optInt, optLong3, hashSet, hashSet1, optLong4, hashSet2, optLong5, optLong6, hashSet3, optString8, hashSet4, optString9, optString10, hashSet5, hashSet6, optLong7, optString11, optLong8, optInt2, optBoolean, optLong9)
        }

        @JvmStatic
        public fun isAllowed(s: String): Boolean {
            // Matching is exact and case-sensitive, so "Allowed" throws
            // IllegalStateException("Invalid State").
            return when (s) {
                "blocked" -> {
                    false
                }

                "allowed" -> {
                    true
                }

                else -> throw IllegalStateException("Invalid State")
            }
        }

        @JvmStatic
        public fun reportUncaught(context: CoroutineContext, exception: Throwable) {
            PayloadParser.handlers.forEach { handler ->
                try {
                    handler.handleException(context, exception)
                } catch (throwable: Throwable) {
                    // If the handler rethrew the same exception, that exception is reported as is.
                    // Otherwise a RuntimeException wraps the handler's failure, with the original
                    // attached as suppressed. The loop then continues with the next handler.
                    var finalException = exception
                    if (finalException !== throwable) {
                        finalException = RuntimeException("Exception while trying to handle coroutine exception", throwable)
                        finalException.addSuppressed(exception)
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, finalException)
                }
            }
            try {
                // Context details are attached as a suppressed exception. A failure while doing so
                // is swallowed, so the report below still happens.
                val contextException = ContextException(context)
                exception.addSuppressed(contextException)
            } catch (ignore: Throwable) {
            }
            val thread = Thread.currentThread()
            // getUncaughtExceptionHandler falls back to the thread group when the thread has no
            // handler of its own.
            thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
        }

        @JvmStatic
        public fun throwMissingFields(seenMask: Int, requiredMask: Int, descriptor: SourceElement) {
            val arrayList = ArrayList<String>()
            // Bits that are required but were not seen name the missing fields.
            var i2 = seenMask.inv() and requiredMask
            for (i3 in 0 until 32) {
                if ((i2 and 1) != 0) {
                    arrayList.add(descriptor.getElementName(i3))
                }
                // ushr shifts in zeros, so the sign bit is not copied down and bit 31 is reported
                // at most once.
                i2 = i2 ushr 1
            }
            val strH = descriptor.serialName
            // One missing field gets the singular message; any other count gets the plural form
            // with the list printed.
            val str = if (arrayList.size == 1) "Field '" + arrayList[0] + "' is required for type with serial name '" + strH + "', but it was missing" else "Fields " + arrayList + " are required for type with serial name '" + strH + "', but they were missing"
            throw MissingFieldsException(arrayList, str, null)
        }

        @JvmStatic
        public fun fillNulls(os: Array<Any?>, i1: Int, i2: Int): Unit {
            // Clears indices from i1 inclusive to i2 exclusive. If i1 >= i2 nothing changes, and
            // an index outside the array throws ArrayIndexOutOfBoundsException.
            for (i in i1 until i2) os[i] = null
        }

        @JvmStatic
        public fun throwSubclassNotFound(baseClass: ContinuationHolder, str: String?) {
            // Always throws SerializerException. A null name means the class discriminator itself
            // was missing; a non-null name is the subclass that has no registered serializer.
            val str2 = "in the polymorphic scope of '" + baseClass.serialName() + '\''
            throw SerializerException(if (str == null) "Class discriminator was missing and no default serializers were registered $str2." else "Serializer for subclass '$str' is not found $str2.\nCheck if class with serial name '$str' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '$str' has to be '@Serializable', and the base class '" + baseClass.serialName() + "' has to be sealed and '@Serializable'.")
        }

        @JvmStatic
        public fun createContinuation(block: suspend () -> Any?, completion: Continuation<Any?>): Continuation<Unit> = block.createCoroutineUnintercepted(completion)

        @JvmStatic
        public fun createCoroutine(block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

        @JvmStatic
        public fun interceptContinuation(d: Continuation<Any?>): Continuation<Any?> = d.intercepted()

        @JvmStatic
        public suspend fun performTransaction(db: RoomDatabase, callable: Callable<Any?>): Any? {
            // When the database is open and already inside a transaction, the callable runs inline
            // on the calling thread instead of switching dispatchers.
            if (db.isOpenInternal && db.inTransaction()) {
                return callable.call()
            }
            val element = coroutineContext[TransactionElement]
            val backingFieldMap = db.backingFieldMap
            // The dispatcher is created from transactionExecutor on first use and stored in
            // backingFieldMap under "TransactionDispatcher", so later calls reuse it.
            var transactionDispatcher = backingFieldMap["TransactionDispatcher"]
            if (transactionDispatcher == null) {
                transactionDispatcher = db.transactionExecutor.asCoroutineDispatcher()
                backingFieldMap["TransactionDispatcher"] = transactionDispatcher
            }
            // withContext suspends the caller until the callable returns, and the callable's
            // exceptions propagate to the caller.
            return withContext(transactionDispatcher as CoroutineDispatcher) { callable.call() }
        }

        @JvmStatic
        public suspend fun performQuery(
            db: RoomDatabase,
            signal: CancellationSignal,
            callable: Callable<Any?>
        ): Any? {
            // Same inline shortcut as performTransaction.
            if (db.isOpenInternal && db.inTransaction()) {
                return callable.call()
            }
            val element = coroutineContext[TransactionElement]
            val backingFieldMap = db.backingFieldMap
            // Queries use their own dispatcher, built from queryExecutor and cached under
            // "QueryDispatcher".
            var queryDispatcher = backingFieldMap["QueryDispatcher"]
            if (queryDispatcher == null) {
                queryDispatcher = db.queryExecutor.asCoroutineDispatcher()
                backingFieldMap["QueryDispatcher"] = queryDispatcher
            }
            val dispatcher = queryDispatcher as CoroutineDispatcher
            return suspendCancellableCoroutine<Any?> { cancellableContinuation ->
                val job = GlobalScope.launch(dispatcher) {
                    try {
                        cancellableContinuation.resume(callable.call())
                    } catch (throwable: Throwable) {
                        cancellableContinuation.resumeWithException(throwable)
                    }
                }
                cancellableContinuation.invokeOnCancellation {
                    // On cancellation, the CancellationSignal is cancelled first, so a running
                    // query that honors it can stop, and then the job is cancelled. A result that
                    // arrives after cancellation is dropped.
                    signal.cancel()
                    job.cancel()
                }
            }
        }
    }
}
