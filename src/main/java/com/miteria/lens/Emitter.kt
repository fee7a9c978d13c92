/*
 * Stores tracked events in the local event store and sends them to a configured endpoint as
 * batched JSON POST requests. addEvent writes each payload into the "events" table on the
 * emitter's two-thread pool, and resetPool leads to flushEvents, which uses the running flag to
 * allow one send pass at a time. attemptEmit reads up to sendLimit rows, splits them into groups
 * of 10 and launches buildRequests for each group. buildRequests packs payloads into byte-limited
 * requests and hands them to performAsyncEmit, which removes stored rows on 2xx and 400 answers.
 * Each request body carries device, network, location, app and language context built by
 * buildRequest, and every call passes through an OkHttp client that adds a Cookie header.
 */
package com.miteria.lens

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.gson.Gson
import com.miteria.lens.network.BufferOption
import com.miteria.lens.network.RequestCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Internal class for handling emitter.
 */
internal class Emitter {
    /**
     * Held only while attemptEmit launches one job per batch, so the launch loops of overlapping
     * passes do not interleave.
     */
    private val mutex = Mutex()

    private val TAG = "h"

    private var bufferOption: BufferOption? = null
    /**
     * Copied to the event store in init, which then uses it as the row LIMIT in attemptEmit's
     * query.
     */
    private var sendLimit: Int? = 0
    /**
     * Upper bound, in the same units as Payload.getSizeBytes(), that buildRequests keeps each
     * request under; it is dereferenced with !!, so it must be non-null by the time events are
     * sent.
     */
    private var byteLimitPost: Long? = 0
    private var requestCallback: RequestCallback? = null
    private var eventStore: EventStore? = null
    /**
     * Set from false to true by flushEvents and reset by attemptEmit or flushEvents, so at most
     * one send pass runs at a time.
     */
    private val running = AtomicBoolean(false)
    /**
     * Two threads back every coroutine here: addEvent writes, attemptEmit, the per-batch jobs and
     * the blocking HTTP execute in requestSender.
     */
    private val pool = Executors.newFixedThreadPool(2)
    /**
     * Weak so the emitter does not keep the context alive; every get() can return null, and each
     * use handles that.
     */
    private var contextRef: WeakReference<Context>? = null
    private var client: OkHttpClient? = null
    /**
     * Null until configure finds an endpoint in the asset manifest or in the Lens config.
     */
    private var endpointBuilder: Uri.Builder? = null
    private val jsonType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Set only when the manifest is read; its language decides which ctx key buildRequest uses for
     * the locale.
     */
    private var languageConfig: LanguageSetting? = null

    /**
     * Reads the emitter settings from the Lens config; only the callback, context, buffer option,
     * send limit, POST byte limit and event store are kept in fields.
     */
    init {
        Lens.lensConfig().EmitterConfig().httpMethod
        requestCallback = Lens.lensConfig().EmitterConfig().requestCallback
        contextRef = WeakReference(Lens.lensConfig().EmitterConfig().context)

        bufferOption = Lens.lensConfig().EmitterConfig().bufferOption
        Lens.lensConfig().EmitterConfig().requestSecurity
        Lens.lensConfig().EmitterConfig().emitterTick
        Lens.lensConfig().EmitterConfig().emptyLimit
        sendLimit = Lens.lensConfig().EmitterConfig().sendLimit
        Lens.lensConfig().EmitterConfig().byteLimitGet
        byteLimitPost = Lens.lensConfig().EmitterConfig().byteLimitPost
        Lens.lensConfig().EmitterConfig().timeUnit
        eventStore = Lens.lensConfig().getEventStore()
        // Pass the send limit on to the event store.
        sendLimit?.let { eventStore?.updateSendLimit(it) }
        // Must run after contextRef is set, because configure reads the asset manifest through
        // that context.
        configure()
    }

    /**
     * Shuts down and clears the shared ExecutorHolder executor, then submits flushEvents through
     * ExecutorHolder.execute; any exception is swallowed, so if submitting fails no flush is
     * scheduled.
     */
    fun resetPool(context: Context?) {
        try {
            ExecutorHolder.executor?.shutdown()
            ExecutorHolder.executor = null
            ExecutorHolder.execute { flushEvents(context) }
        } catch (e: Exception) {
            // Ignore this exception
        }
    }

    @Suppress("DEPRECATION")
    private fun configure() {
        val context = contextRef?.get()
        if (context != null) {
            var manifestJson: JSONObject? = null
            try {
                val stream = context.assets.open("mm-lens-client-manifest.json")
                // Sizes the buffer from available() and fills it with a single read() call.
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                stream.close()
                manifestJson = JSONObject(String(bytes, Charsets.UTF_8))
            } catch (e: Exception) {
                // A missing or unreadable manifest leaves the defaults in place
            }
            // With a manifest present, languageConfig is set even when "language_field" is
            // missing, because optString returns an empty string for an absent key.
            if (manifestJson != null) {
                val endPoint = manifestJson.optString("end_point")
                val languageField = manifestJson.optString("language_field")
                languageConfig = LanguageSetting().apply {
                    language = languageField
                }
                endpointBuilder = Uri.parse(endPoint).buildUpon()
            }
        }
        // A non-empty endpoint in the Lens config overrides the manifest's end_point.
        if (!Lens.lensConfig().getEndpoint().isNullOrEmpty()) {
            endpointBuilder = Uri.parse(Lens.lensConfig().getEndpoint()).buildUpon()
        }
        // Connection failures are not retried, each phase is limited to one minute, and every
        // request passes through cookieInterceptor.
        client = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .callTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(this::cookieInterceptor)
            .build()
    }

    @Suppress("DEPRECATION")
    private fun cookieInterceptor(chain: Interceptor.Chain): Response {
        // Adds a "nuid" cookie holding the device id; if the context has been collected, Kotlin
        // string concatenation turns the null into the text "nuid=null".
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader(
                    "Cookie",
                    "nuid=" + contextRef?.get()?.let { DeviceInfo.getDeviceId(it) }
                )
                .build()
        )
    }

    /**
     * Splits the batch into chunks of bufferOption.code events. Within a chunk, each payload is
     * counted as its size plus 22, and each request as 88 plus those sums plus one per extra
     * payload. Worked example with byteLimitPost 1000 and three 400-byte payloads (422 each): the
     * first gives 88+422-1=509 and is kept, the second gives 88+844+0=932 and is kept, and the
     * third gives 88+1266+1=1355, so the first two are sent together and the third starts a new
     * request.
     */
    private suspend fun buildRequests(eventBatch: EventBatch) {
        val requests = LinkedList<PendingRequest>()
        var current = 0
        val total = eventBatch.events.size
        val batchIds = eventBatch.eventIds
        while (current < total) {
            var currentByteLimit: Long = 0
            var postPayloads = ArrayList<Payload>()
            var eventIds = LinkedList<Long>()
            val chunkSize = bufferOption!!.code
            for (index in current until current + chunkSize) {
                if (index >= total) {
                    break
                }
                val payload = eventBatch.events[index]
                val payloadSize = payload.getSizeBytes() + 22
                val otherPayloadSize = 88L
                // A payload too large to share a request is sent alone, marked isSinglePayload,
                // and never counted toward the running group.
                if (otherPayloadSize + payloadSize > byteLimitPost!!) {
                    val singlePayload = ArrayList<Payload>().apply {
                        add(payload)
                    }
                    val singleId = LinkedList<Long>()
                    singleId.add(batchIds[index])

                    val builtRequest = buildRequest(singlePayload)
                    requests.add(
                        PendingRequest(
                            isSinglePayload = true,
                            request = builtRequest,
                            ids = singleId
                        )
                    )
                    continue
                }
                currentByteLimit += payloadSize
                // The check cannot fire while the group is empty: an empty group here means
                // current is p, and 88+p-1 stays within the limit because the single-payload test
                // above already passed.
                if (otherPayloadSize + currentByteLimit + (postPayloads.size - 1) > byteLimitPost!!) {
                    val builtRequest = buildRequest(postPayloads)
                    requests.add(
                        PendingRequest(
                            isSinglePayload = false,
                            request = builtRequest,
                            ids = eventIds
                        )
                    )
                    postPayloads = ArrayList()
                    eventIds = LinkedList()
                    postPayloads.add(payload)
                    eventIds.add(batchIds[index])
                    // Restarts the running total with the payload that overflowed, since it opens
                    // the new group.
                    currentByteLimit = payloadSize
                } else {
                    postPayloads.add(payload)
                    eventIds.add(batchIds[index])
                }
            }
            // Flushes what is left at the end of each chunk, so a request never holds events from
            // two chunks.
            if (postPayloads.isNotEmpty()) {
                val builtRequest = buildRequest(postPayloads)
                requests.add(
                    PendingRequest(
                        isSinglePayload = false,
                        request = builtRequest,
                        ids = eventIds
                    )
                )
            }
            // Advances by a whole chunk even when fewer events remained, which ends the while
            // loop.
            current += bufferOption!!.code
        }
        LensLog.debug("requests", "requests", requests.size)
        performAsyncEmit(requests)
    }

    // this function perform network call to submit the events
    private suspend fun performAsyncEmit(pendingRequests: LinkedList<PendingRequest>?): LinkedList<Long> {
        val invalidIds = LinkedList<Long>()
        var failureCount = 0
        var successCount = 0
        var successIds: LinkedList<Long>? = LinkedList()
        // Of these codes, only 400 removes events; 401, 403, 410 and 422 only add to failureCount.
        val retryStatusCodes: HashSet<Int> = hashSetOf(400, 401, 403, 410, 422)
        pendingRequests?.onEach { pendingRequest ->
            val result: ApiResponse? = requestSender(pendingRequest.request)
            // successIds grows across the loop, and removeEvents receives the whole accumulated
            // list after each successful request.
            if (result?.statusCode != null && result.statusCode in 200..299) {
                for (eventId in pendingRequest.ids) {
                    successIds?.add(eventId)
                }
                successCount += pendingRequest.ids.size
                successIds?.let { eventStore?.removeEvents(it) }
            } else if (retryStatusCodes.contains(result?.statusCode)) {
                if (result != null) {
                    // On 400, an event_id of "structure" drops every event in the request; any
                    // other value deletes only the row whose eventId column matches it. Neither
                    // case counts as a failure.
                    if (result.statusCode == 400) {
                        val eventId = result.eventId
                        if (eventId == "structure") {
                            eventStore?.removeEvents(pendingRequest.ids)
                        } else {
                            eventStore?.let { store ->
                                if (store.isDatabaseOpen()) {
                                    store.database!!.delete("events", "eventId=?", arrayOf(eventId))
                                }
                                LensLog.debug(store.TAG, "Removed event from database: %s", "" + eventId)
                            }
                        }
                        requestCallback?.onEventFail(result.errorField, result.errorMessage)
                    } else {
                        failureCount++
                    }
                }
            } else if (result?.statusCode != null && result.statusCode in 500..599) {
                failureCount++
            } else {
                failureCount++
            }
            // Fires after every request, not once per list, reporting the totals so far.
            requestCallback?.let {
                if (failureCount != 0) it.onFailure(successCount, failureCount)
                else it.onSuccess(successCount)
            }
            // When nothing has succeeded yet and more than five requests have failed, the shared
            // executor is shut down and cleared, the same step resetPool performs.
            if (failureCount > 0 && successCount == 0) {
                DeviceInfo.isOnline(contextRef?.get())
                if (failureCount > 5) {
                    ExecutorHolder.executor?.shutdown()
                    ExecutorHolder.executor = null
                }
            }
        }
        return invalidIds
    }

    /**
     * Runs the blocking OkHttp call on the pool and reads the JSON body into an ApiResponse. The
     * status is 0 if no response was returned, 408 on TimeoutException and -1 on any other
     * exception. An empty or non-JSON body makes JSONObject throw, so a real status code is then
     * lost and -1 is returned.
     */
    private suspend fun requestSender(request: Request): ApiResponse {
        try {
            val response: Response? =
                withContext(pool.asCoroutineDispatcher()) {
                    client?.newCall(request)?.execute()
                }
            val statusCode = response?.code
            val content = response?.body?.string() ?: ""
            val responseJson = JSONObject(content)
            val eventId = responseJson.optString("event_id", "")
            responseJson.optString("status", "")
            val errorField = responseJson.optString("error_field", "")
            val errorMessage = responseJson.optString("error_message", "")

            return ApiResponse().apply {
                this.eventId = eventId
                this.statusCode = statusCode ?: 0
                this.errorField = errorField
                this.errorMessage = errorMessage
            }
        } catch (e: IOException) {
            // OkHttp's own timeouts are IOException subclasses, so they end here and yield -1, not
            // the 408 below.
            LensLog.error(TAG, "Request sending failed: %s", e.toString())
        } catch (e: JSONException) {
            LensLog.error(TAG, "JSON parsing failed: %s", e.toString())
        } catch (e: TimeoutException) {
            return ApiResponse().apply {
                statusCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT
            }
        } catch (e: NullPointerException) {
            LensLog.error(TAG, "Null pointer exception: %s", e.toString())
        } catch (e: Exception) {
        }
        return ApiResponse().apply {
            statusCode = -1
        }
    }

    /**
     * Clears the running flag and returns when the device is offline or the store is empty.
     * Otherwise it turns stored rows into EventParams and sends them in groups of 10, with one job
     * per group.
     */
    private suspend fun attemptEmit(withFlush: Boolean) {
        LensLog.debug("trying to emit", "trying to emit")
        val isOnline: Boolean = DeviceInfo.isOnline(contextRef?.get())
        if (!isOnline) {
            LensLog.error(TAG, "Emitter loop stopping: emitter offline.")
            running.compareAndSet(true, false)
            return
        }
        val store = eventStore ?: return
        val emitterEventCount = store.size()
        if (emitterEventCount <= 0) {
            running.compareAndSet(true, false)
            return
        }
        val deleteIds = LinkedList<Long>()
        val mutableList = mutableListOf<EventParams>()
        // Passed as the orderBy argument, so the query returns the newest sendLimit rows by id.
        val selectionLimit = "id" + " DESC LIMIT " + store.sendLimit
        val rawEvents: MutableList<MutableMap<String, Any?>> = mutableListOf()
        if (store.isDatabaseOpen()) {
            val query = store.database!!.query(
                "events",
                store.allColumns,
                null,
                null,
                null,
                null,
                selectionLimit
            )
            query.moveToFirst()
            while (!query.isAfterLast) {
                val data = hashMapOf<String, Any?>()
                // Reads the columns by position, so this relies on store.allColumns listing id,
                // event blob and creation date in that order.
                data["id"] = query.getLong(0)
                val bytes: ByteArray = query.getBlob(1)
                val eventDataString = String(bytes, Charsets.UTF_8)
                val eventData: MutableMap<String, Any?> = HashMap()
                try {
                    // A blob that is not valid JSON leaves eventData empty, but the row and its id
                    // are still sent.
                    try {
                        val eventJson = JSONObject(eventDataString)
                        val names = eventJson.names()
                        for (i in 0 until (names?.length() ?: 0)) {
                            val key: String = names.getString(i)
                            // Not skipping a key which has a null value
                            eventData[key] = eventJson.opt(key)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    data["eventData"] = eventData
                } catch (e: Exception) {
                }
                data["dateCreated"] = query.getString(2)
                query.moveToNext()
                rawEvents.add(data)
            }
            query.close()
        }
        // deleteIds and mutableList are filled in the same order, so the batch at index i of the
        // two partitions below refers to the same rows.
        for (rawEvent in rawEvents) {
            val eventParams = EventParams()
            @Suppress("UNCHECKED_CAST")
            eventParams.getData().putAll(rawEvent["eventData"] as Map<String, Any>)
            deleteIds += rawEvent["id"] as Long
            mutableList += eventParams
        }
        LensLog.debug(TAG, "events", mutableList)

        // For example, 23 rows become batches of 10, 10 and 3, each paired with the id batch at
        // the same index.
        val batches: List<List<EventParams>> =
            partition(mutableList, 10)
        val idBatches: List<List<Long>> =
            partition(deleteIds, 10)
        val jobs = mutableListOf<Job>()
        mutex.withLock {
            batches.forEachIndexed { index, events ->
                val idBatch = LinkedList(idBatches[index])
                val eventBatch = ArrayList<Payload>(events)
                // Each batch runs as its own coroutine on the pool, so up to two batches build and
                // send requests at once.
                jobs += CoroutineScope(pool.asCoroutineDispatcher()).launch {
                    buildRequests(EventBatch(eventBatch, idBatch))
                }
            }
        }
        // The running flag is released once every batch's requests are sent, so a later flush can start.
        jobs.forEach { it.join() }
        running.compareAndSet(true, false)
    }

    /**
     * Splits the list into consecutive sublist views of at most size elements. For 23 items and
     * size 10, loopCount is (23+9)/10=3, and i takes 0, 10 and 20, giving [0,10), [10,20) and
     * [20,23). When size is at least the list length, the whole list is returned as one part, so
     * an empty input gives one empty part.
     */
    private fun <T> partition(input: List<T>, size: Int): List<List<T>> {
        require(size > 0) { "Size must be greater than 0." }
        return if (size < input.size) {
            val result = mutableListOf<List<T>>()
            val loopCount = (input.size + size - 1) / size
            for (i in 0 until loopCount * size step size) {
                val j = i + size
                result.add(input.subList(i, minOf(j, input.size)))
            }
            result
        } else {
            listOf(input)
        }
    }

    /** Stops the emitter's own threads; events added afterwards are refused. */
    fun shutdown() {
        pool.shutdown()
    }

    /**
     * Serializes the payload on the pool and inserts it only while the store holds at most 10000
     * rows; beyond that, new events are dropped without notice.
     */
    fun addEvent(payload: Payload, config: Map<String, Any>?, eventId: String?) {
        CoroutineScope(pool.asCoroutineDispatcher()).launch {
            eventStore?.let { store ->
                if (store.size() <= 10000L) {
                    if (store.isDatabaseOpen()) {
                        val map = payload.getData()
                        val gson = Gson()
                        // Gson turns the payload map into JSON, which is stored as a UTF-8 blob
                        // and parsed back with JSONObject in attemptEmit.
                        val eventJson = gson.toJson(map)
                        val bytes = eventJson.toByteArray(Charsets.UTF_8)
                        val values = ContentValues(4)
                        values.put("eventData", bytes)
                        // Kept so that a 400 answer naming this id in performAsyncEmit can delete
                        // exactly this row.
                        values.put("eventId", eventId)
                        // SQLiteDatabase.insert returns -1 when the row is not written, and that
                        // value is stored as is.
                        store.lastInsertedRowId = store.database!!.insert("events", null, values)
                    }
                    LensLog.debug(store.TAG, "Added event to database: %s", store.size())
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun flushEvents(context: Context?) {
        if (running.compareAndSet(false, true)) {
            eventStore?.let {
                if (it.size() > 0) {
                    CoroutineScope(pool.asCoroutineDispatcher()).launch {
                        attemptEmit(true)
                    }
                } else {
                    running.compareAndSet(true, false)
                }
                // Once the flag is taken and the store exists, the device-info refresh task starts
                // whether or not any events were sent.
                context?.let {
                    DeviceInfo.DeviceInfoTask().execute(it)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun buildRequest(payloads: ArrayList<Payload>): Request {
        val payloadMaps = ArrayList<Map<String, Any?>>()
        for (payload in payloads) {
            // Payloads whose getData() is null are skipped, so the body may hold fewer entries
            // than the request's ids.
            payload.getData()?.let { payloadMaps.add(it) }
        }
        val batchPayload = JsonPayload(payloadMaps)
        val sentAt = DeviceInfo.getTimestamp()
        Lens.lensConfig()?.getSchema()?.takeIf { it.isNotEmpty() }?.let {
            batchPayload.withEntry("schema", it)
        }
        batchPayload.withEntry("sentAt", sentAt)
        val ctx = HashMap<String, Any>()

        // Device details
        val deviceContext = contextRef?.get()
        val deviceMap = HashMap<String, Any>()
        // Locks on DeviceInfo so reading its shared deviceData does not interleave with other code
        // that locks the same object.
        synchronized(DeviceInfo) {
            DeviceInfo.addToMap("id", deviceContext?.let { DeviceInfo.getDeviceId(it) }, deviceMap)
            DeviceInfo.addToMap("type", "android", deviceMap)
            DeviceInfo.addToMap("os", Build.VERSION.RELEASE, deviceMap)
            DeviceInfo.addToMap("name", Build.PRODUCT, deviceMap)
            DeviceInfo.addToMap("model", Build.MODEL, deviceMap)
            DeviceInfo.addToMap("mfr", Build.MANUFACTURER, deviceMap)
            // The advertising fields are included only when DeviceInfo has collected non-empty
            // data.
            if (!DeviceInfo.deviceData.isNullOrEmpty()) {
                DeviceInfo.addToMap("advrtId", DeviceInfo.deviceData!!["advrtId"], deviceMap)
                DeviceInfo.addToMap("hasAdtrack", DeviceInfo.deviceData!!["hasAdtrack"], deviceMap)
            }
            DeviceInfo.addToMap("mfr", Build.MANUFACTURER, deviceMap)
            if (deviceContext != null) {
                // Screen size and density come from the default display through deprecated APIs,
                // which is why the function suppresses deprecation warnings.
                val windowManager = deviceContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                val metrics = DisplayMetrics()
                display.getMetrics(metrics)
                DeviceInfo.addToMap("scrX", metrics.widthPixels, deviceMap)
                DeviceInfo.addToMap("scrY", metrics.heightPixels, deviceMap)
                DeviceInfo.addToMap("scrPpi", metrics.densityDpi, deviceMap)
            }
            LensLog.debug("mobileContext", "**null")
        }
        ctx["device"] = deviceMap

        // Network details
        val netContext = contextRef?.get()
        val netMap = HashMap<String, Any>()
        synchronized(DeviceInfo) {
            val connectivityManager =
                netContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A SecurityException, for example from a missing network-state permission, is treated
            // as having no connected network, so "conn" gets null.
            val networkInfo: NetworkInfo? = try {
                connectivityManager.activeNetworkInfo?.takeIf { it.isConnected }
            } catch (e: SecurityException) {
                null
            }
            // The network type name is lowercased with the default locale, for example "wifi" or
            // "mobile".
            val connection =
                if (networkInfo != null) networkInfo.typeName.lowercase(Locale.getDefault()) else null
            DeviceInfo.addToMap("conn", connection, netMap)
            val telephonyManager =
                netContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            DeviceInfo.addToMap("carrier", telephonyManager.networkOperatorName, netMap)
            // The bluetooth and wifi flags look at the active network without checking whether it
            // is connected.
            val activeNetwork = connectivityManager.activeNetworkInfo
            val isBluetooth = activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_BLUETOOTH
            val isWifi = activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_WIFI
            DeviceInfo.addToMap("bluetooth", isBluetooth, netMap)
            DeviceInfo.addToMap("wifi", isWifi, netMap)
            LensLog.debug("mobileContext", "**null")
        }
        ctx["net"] = netMap

        // Location details
        val locationMap = HashMap<String, Any>()
        synchronized(DeviceInfo) {
            // Location fields come only from DeviceInfo's collected data; nothing is looked up
            // here.
            if (!DeviceInfo.deviceData.isNullOrEmpty()) {
                DeviceInfo.addToMap("latitude", DeviceInfo.deviceData!!["latitude"], locationMap)
                DeviceInfo.addToMap("longitude", DeviceInfo.deviceData!!["longitude"], locationMap)
                DeviceInfo.addToMap("city", DeviceInfo.deviceData!!["city"], locationMap)
                DeviceInfo.addToMap("country", DeviceInfo.deviceData!!["country"], locationMap)
            }
        }
        ctx["loc"] = locationMap

        // Application details
        val appContext = contextRef?.get()
        val appMap = HashMap<String, Any>()
        synchronized(DeviceInfo) {
            try {
                val packageManager: PackageManager? = appContext?.packageManager
                val packageInfo: PackageInfo? =
                    if (packageManager == null) null
                    else packageManager.getPackageInfo(appContext!!.packageName, 0)
                // Config values win over package data for id, ver and build; the fallbacks are the
                // app label, versionName and versionCode.
                if (!Lens.lensConfig().EmitterConfig().appId.isNullOrEmpty()) {
                    DeviceInfo.addToMap("id", Lens.lensConfig().EmitterConfig().appId, appMap)
                } else {
                    DeviceInfo.addToMap("id", packageInfo?.applicationInfo?.loadLabel(packageManager!!), appMap)
                }
                if (!Lens.lensConfig().EmitterConfig().appVersion.isNullOrEmpty()) {
                    DeviceInfo.addToMap("ver", Lens.lensConfig().EmitterConfig().appVersion, appMap)
                } else {
                    DeviceInfo.addToMap("ver", packageInfo?.versionName, appMap)
                }
                if (!Lens.lensConfig().EmitterConfig().buildVersion.isNullOrEmpty()) {
                    DeviceInfo.addToMap("build", Lens.lensConfig().EmitterConfig().buildVersion + "", appMap)
                } else {
                    DeviceInfo.addToMap("build", "${packageInfo?.versionCode}", appMap)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        ctx["app"] = appMap

        val languageField = languageConfig?.language
        // With a configured language key, the value is the custom language or, when that is empty,
        // the default locale as language-country, for example "en-US".
        if (!languageField.isNullOrEmpty()) {
            val customLang = Lens.lensConfig().getCustomLang()
            ctx[languageField] =
                if (customLang.isNullOrEmpty()) Locale.getDefault().language + "-" + Locale.getDefault().country
                else customLang
        } else {
            // Here the key resolves to "lang", and only a null custom language falls back to the
            // locale, so an empty one is sent as is.
            val customLang = Lens.lensConfig().getCustomLang()
            ctx[languageConfig?.language?.takeIf { it.isNotEmpty() } ?: "lang"] =
                customLang ?: (Locale.getDefault().language + "-" + Locale.getDefault().country)
        }
        ctx["plat"] = "mobile"
        try {
            val packageManager = contextRef?.get()?.packageManager
            val packageName = contextRef?.get()?.packageName
            val packageInfo =
                if (packageName != null && packageManager != null) packageManager.getPackageInfo(packageName, 0)
                else null
            val trackerName = Lens.lensConfig()?.EmitterConfig()?.trackerName
            val appVersion = Lens.lensConfig()?.EmitterConfig()?.appVersion
            // The tracker is trackerName if set, else "android-" plus the configured appVersion,
            // else "android-" plus the package versionName.
            ctx["tracker"] = if (trackerName.isNullOrEmpty()) {
                if (!appVersion.isNullOrEmpty()) "android-" + appVersion
                else "android-" + packageInfo?.versionName
            } else {
                trackerName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        batchPayload.withEntry("ctx", ctx)
        val url = endpointBuilder?.build().toString()
        println("payload---" + batchPayload)
        LensLog.debug("posting payload->", batchPayload.toString())
        // The body is the JsonPayload's string form, sent as UTF-8 JSON in a POST request.
        val body = batchPayload.toString().toRequestBody(jsonType)
        return Request.Builder().url(url).post(body).build()
    }
}
