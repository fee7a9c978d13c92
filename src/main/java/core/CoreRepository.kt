package core

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import app.analytics.RemoteConfigParser
import app.keyvalue.KeyValueStore
import app.utils.DeviceInfo
import com.renvofen.mmtv.data.BaseUrl
import database.DatabaseManager
import debugger.DebuggerEvent
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import entities.ReportBatch
import model.InstanceConfig
import model.SdkComponents
import model.SdkStatus
import org.json.JSONObject
import request.ConnectionProperties
import responses.SyncResponse
import security.prefs.EncryptedSharedPreferences
import security.prefs.SecurePreferences
import security.prefs.SharedPreferencesWrapper
import storage.BatchRepository
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * An SDK instance's stored state: its preferences and its database, behind the local repository;
 * and its batches, which it sends to the collector (`<server>/sdk/report`, from the one server
 * setting).
 */
class CoreRepository(private val context: Context, private val sdkInstance: SdkComponents) : BatchRepository {

    /**
     * The registry keeps one repository per instance, so each instance has one local repository.
     */
    override val localRepository = LocalRepository(context, sdkInstance)

    /** Keeps the current session, so that a later start restores it. */
    fun storeUserSession(session: InstanceConfig) {
        // These keys, and "source" written only when present, are the layout under "user_session"
        // that logout removes.
        val json = JSONObject()
            .put("session_id", session.sessionId)
            .put("start_time", session.startTime)
            .put("last_interaction_time", session.lastInteractionTime)
        session.source?.let { json.put("source", RemoteConfigParser.toJson(it)) }
        localRepository.dataAccessor.preferences.edit().putString("user_session", json.toString()).apply()
    }

    override fun deleteBatch(batch: ReportBatch) {
        // Deletes by row id; a batch whose id is not in the table deletes nothing.
        localRepository.dataAccessor.databaseManager.delete("BATCH_DATA", WhereClause("_id = ?", arrayOf(batch.id.toString())))
    }

    override fun updateBatch(batch: ReportBatch) {
        // Only the retry fields change; the batch's data stays as stored.
        val values = ContentValues().apply {
            put("retry_count", batch.retryCount)
            put("retry_reason", batch.retryReasons)
        }
        localRepository.dataAccessor.databaseManager.update("BATCH_DATA", values, "_id = ?", arrayOf(batch.id.toString()))
    }

    /**
     * Posts [payload] to the collector; with network calls switched off nothing is sent and the
     * answer has the code 1000.
     */
    override fun syncReports(requestId: String, payload: JSONObject, connectionProperties: ConnectionProperties): SyncResponse {
        // 1000 marks a send skipped because network calls are off. It is kept apart from HTTP
        // codes and from -100 for a thrown failure.
        if (!DeviceInfo.isNetworkEnabled(sdkInstance, context)) return SyncResponse(false, 1000, "network requests are disabled")
        val headers = mutableMapOf("MOE-REQUEST-ID" to requestId)
        if (connectionProperties.shouldCloseConnection) headers["Connection"] = "close"
        return post("sdk/report", payload.toString(), headers)
    }

    private fun post(path: String, body: String, headers: Map<String, String>?): SyncResponse = try {
        // The path is appended to the server setting as is, with no slash added between them.
        val connection = URL(BaseUrl.server() + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Connecting and reading each give up after 10 seconds.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Content-Type", "application/json")
            headers?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // The output stream is closed before the response code is read.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            // A non-2xx answer reads the error stream. When that stream is null, the response body
            // is null.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            SyncResponse(code in 200..299, code, stream?.use { it.readBytes().toString(Charsets.UTF_8) })
        } finally {
            // Runs also when writing or reading throws, so the connection is released either way.
            connection.disconnect()
        }
    } catch (t: Throwable) {
        // Any Throwable, including a timeout or a malformed URL, becomes code -100 with its text
        // as the body.
        sdkInstance.logger.log(1, t) { "Core_CoreRepository $path : " }
        SyncResponse(false, -100, t.toString())
    }

    /**
     * Asks the collector for a token for this device (`<server>/sdk/authorize`) and keeps it; tells
     * [onSuccess] the token, or [onFailure] when none was given.
     */
    fun authorizeDevice(onSuccess: (String) -> Unit, onFailure: () -> Unit): String? {
        // getSdkIdentifiers creates and keeps the instance id if none is stored yet.
        val response = post("sdk/authorize", JSONObject().put("instance_id", localRepository.getSdkIdentifiers().instanceId).toString(), null)
        // There is no token when the call failed, the body is missing, or "token" is absent or
        // empty. A body that is not a JSON object throws JSONException out of this method.
        val token = if (response.isSuccess) response.responseBody?.let { JSONObject(it).optString("token") }?.takeIf { it.isNotEmpty() } else null
        if (token == null) {
            onFailure()
            return null
        }
        // The token is kept before onSuccess runs, so the callback already finds it stored.
        localRepository.dataAccessor.preference.putString2("authorization_token", token)
        onSuccess(token)
        return token
    }

    /** Whether the collector still takes the kept token (`<server>/sdk/validate`). */
    fun validateAuthorizationToken(): Boolean {
        // With no kept token, the answer is false and no request is made.
        val token = localRepository.dataAccessor.preference.getString2("authorization_token", null) ?: return false
        return post("sdk/validate", JSONObject().put("token", token).toString(), null).isSuccess
    }

    /** Keeps an event of the on-device debugger in the instance's database. */
    fun addDebuggerEvent(event: DebuggerEvent) {
        val values = ContentValues().apply {
            put("timestamp", event.timestamp)
            put("details", event.details)
        }
        localRepository.dataAccessor.databaseManager.insert("DEBUGGER_EVENTS", values)
    }

    override fun removeLastFailedBatchData() {
        // Removed through the typed preferences, so the encrypted store is used when encryption is
        // on.
        localRepository.dataAccessor.preference.remove("last_failed_batch_data")
    }
}

/** The instance's preferences and database, and the switches kept in them. */
class LocalRepository(context: Context, val sdkInstance: SdkComponents) {

    val dataAccessor = DataAccessor(context, sdkInstance)

    /** The stored batches, oldest first, at most 100 at a time. */
    fun getBatchedData(): List<ReportBatch> {
        val batches = ArrayList<ReportBatch>()
        // The oldest 100 batches by row id come back. A batch written later is picked up by a
        // later call.
        dataAccessor.databaseManager.query(
            "BATCH_DATA",
            DatabaseQuery(arrayOf("_id", "batch_data", "retry_count", "retry_reason"), null, orderBy = "_id ASC", limit = 100)
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // A null retry reason reads as "[]". Stored batch data must be a JSON object, or
                // the JSONObject constructor throws.
                batches.add(ReportBatch(cursor.getLong(0), JSONObject(cursor.getString(1)), cursor.getInt(2), cursor.getString(3) ?: "[]"))
            }
        }
        return batches
    }

    /** How many batches are stored, or -1 when they can't be counted. */
    fun getPendingBatchCount(): Long =
        dataAccessor.databaseManager.query("BATCH_DATA", DatabaseQuery(arrayOf("COUNT(*)"), null))
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else -1L } ?: -1L

    /** The identifiers of this installation of the SDK; the instance id is made once and kept. */
    fun getSdkIdentifiers(): SdkIdentifiers {
        val preferences = dataAccessor.preferences
        // The first call stores a new random id; every later call returns the stored one.
        val instanceId = preferences.getString("mi_instance_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("mi_instance_id", it).apply() }
        return SdkIdentifiers(instanceId)
    }

    /**
     * The SDK counts as enabled until a false is stored.
     */
    internal fun getSdkStatus(): SdkStatus =
        SdkStatus(dataAccessor.preferences.getBoolean("enable_sdk", true))

    internal fun storeSdkStatus(status: SdkStatus) {
        dataAccessor.preferences.edit().putBoolean("enable_sdk", status.isEnabled).apply()
    }

    /**
     * A user counts as not opted out until a preference is stored.
     */
    fun getDataTrackingPreference(): DataTrackingPreference =
        DataTrackingPreference(dataAccessor.preferences.getBoolean("data_tracking_opt_out", false))

    fun storeDataTrackingPreference(preference: DataTrackingPreference) {
        dataAccessor.preferences.edit().putBoolean("data_tracking_opt_out", preference.isOptedOut).apply()
    }
}

/** What identifies this installation of the SDK. */
data class SdkIdentifiers(val instanceId: String)

/** Whether the user opted out of data tracking. */
data class DataTrackingPreference(val isOptedOut: Boolean)

/** Where an instance's data lives: its shared preferences and its database. */
class DataAccessor(context: Context, sdkInstance: SdkComponents) {
    /**
     * The file name follows the encryption switch, so turning it on or off starts from the other,
     * separate file and does not read values kept in the first.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(
        if (sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
            "pref_moe_encrypted"
        } else {
            "pref_moe"
        },
        Context.MODE_PRIVATE
    )
    /** The SDK's typed calls on the preferences; encrypted when the app asks for storage encryption. */
    internal val preference: SecurePreferences =
        if (sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
            // Wraps the same preferences object, so both accessors read and write one file.
            EncryptedSharedPreferences("pref_moe_encrypted", preferences)
        } else {
            SharedPreferencesWrapper(preferences)
        }
    /**
     * One database manager per accessor, shared with the key-value store below.
     */
    val databaseManager = DatabaseManager(context, sdkInstance)
    internal val keyValueStore = KeyValueStore(context, databaseManager, sdkInstance)
}

