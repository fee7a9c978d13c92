package core

import android.content.Context
import android.content.SharedPreferences
import app.analytics.RemoteConfigParser
import app.keyvalue.KeyValueStore
import database.DatabaseManager
import model.InstanceConfig
import model.SdkComponents
import model.SdkStatus
import org.json.JSONObject

/**
 * An SDK instance's stored state: its preferences and its database, behind the local repository.
 */
class CoreRepository(context: Context, sdkInstance: SdkComponents) {

    val localRepository = LocalRepository(context, sdkInstance)

    /** Keeps the current session, so that a later start restores it. */
    fun storeUserSession(session: InstanceConfig) {
        val json = JSONObject()
            .put("session_id", session.sessionId)
            .put("start_time", session.startTime)
            .put("last_interaction_time", session.lastInteractionTime)
        session.source?.let { json.put("source", RemoteConfigParser.toJson(it)) }
        localRepository.dataAccessor.preferences.edit().putString("user_session", json.toString()).apply()
    }
}

/** The instance's preferences and database, and the switches kept in them. */
class LocalRepository(context: Context, sdkInstance: SdkComponents) {

    val dataAccessor = DataAccessor(context, sdkInstance)

    internal fun getSdkStatus(): SdkStatus =
        SdkStatus(dataAccessor.preferences.getBoolean("enable_sdk", true))

    internal fun storeSdkStatus(status: SdkStatus) {
        dataAccessor.preferences.edit().putBoolean("enable_sdk", status.isEnabled).apply()
    }

    fun getDataTrackingPreference(): DataTrackingPreference =
        DataTrackingPreference(dataAccessor.preferences.getBoolean("data_tracking_opt_out", false))

    fun storeDataTrackingPreference(preference: DataTrackingPreference) {
        dataAccessor.preferences.edit().putBoolean("data_tracking_opt_out", preference.isOptedOut).apply()
    }
}

/** Whether the user opted out of data tracking. */
data class DataTrackingPreference(val isOptedOut: Boolean)

/** Where an instance's data lives: its shared preferences and its database. */
class DataAccessor(context: Context, sdkInstance: SdkComponents) {
    val preferences: SharedPreferences = context.getSharedPreferences(
        if (sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
            "pref_moe_encrypted"
        } else {
            "pref_moe"
        },
        Context.MODE_PRIVATE
    )
    val preference: SharedPreferences get() = preferences
    val databaseManager = DatabaseManager(context, sdkInstance)
    internal val keyValueStore = KeyValueStore(context, databaseManager, sdkInstance)
}
