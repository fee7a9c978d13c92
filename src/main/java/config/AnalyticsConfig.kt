package config

/**
 * Remote analytics settings: how often events are synced (ms) and the attributes left out of
 * tracking.
 */
class AnalyticsConfig(
    val eventSyncInterval: Long,
    val excludeAttributes: Set<String>
) {
    override fun toString(): String {
        return "AnalyticsConfig(eventSyncInterval=$eventSyncInterval, excludeAttributes=$excludeAttributes)"
    }
}
