package parser

import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigDefaults
import config.AnalyticsConfig
import config.DataTrackingConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the stored remote configuration: the keys it holds replace the defaults (app enabled, the
 * blocked and flush events, the batch size and the session's inactive time); the rest stay default.
 */
internal object ConfigParser {

    fun parse(json: JSONObject): RemoteConfig {
        // Defaults are built fresh on each parse, and every field json lacks is copied from them.
        val defaults = RemoteConfigDefaults.defaultConfig()
        val tracking = defaults.dataTrackingConfig
        val analytics = defaults.analyticsConfig
        // Only isAppEnabled, eventBatchCount, blockedEvents, flushEvents and sessionInactiveTime
        // come from json. A value that can't be read as its key's type falls back to the default.
        // An empty array replaces the default set with an empty one.
        return defaults.copy(
            isAppEnabled = json.optBoolean("isAppEnabled", defaults.isAppEnabled),
            dataTrackingConfig = DataTrackingConfig(
                tracking.dataSyncRetryInterval, tracking.periodicFlushTime,
                json.optInt("eventBatchCount", tracking.eventBatchCount),
                json.optJSONArray("blockedEvents")?.let(::toSet) ?: tracking.blockedEvents,
                json.optJSONArray("flushEvents")?.let(::toSet) ?: tracking.flushEvents,
                tracking.userAttributeCacheTime, tracking.blockedUniqueIdRegex, tracking.blockedUserAttributes,
                tracking.isPeriodicFlushEnabled, tracking.whitelistedEvents, tracking.backgroundSyncInterval,
                tracking.batchMaxRecordCount, tracking.isAutoCollectionEnabled, tracking.autoCollectionSyncInterval
            ),
            analyticsConfig = AnalyticsConfig(
                analytics.eventSyncInterval, analytics.excludeAttributes,
                json.optLong("sessionInactiveTime", analytics.sessionInactiveTime)
            ),
        )
    }

    /** A parsed config is complete already: every key it lacks kept its default. */
    fun applyDefaults(config: RemoteConfig): RemoteConfig = config

    /**
     * Non-string entries are turned into their text, and duplicates collapse in the set.
     */
    private fun toSet(array: JSONArray): Set<String> = (0 until array.length()).mapTo(HashSet()) { array.getString(it) }
}
