package config

/**
 * Remote analytics settings: how often events are synced (ms) and the attributes left out of
 * tracking.
 */
class AnalyticsConfig(
    val eventSyncInterval: Long,
    val excludeAttributes: Set<String>,
    /** How long (ms) a session lasts without an interaction before the next one starts a new one. */
    val sessionInactiveTime: Long = 1_800_000L,
) {
    /**
     * Prints only the sync interval and excluded attributes. The session inactivity time (default
     * 1_800_000 ms, 30 minutes) is left out.
     */
    override fun toString(): String {
        return "AnalyticsConfig(eventSyncInterval=$eventSyncInterval, excludeAttributes=$excludeAttributes)"
    }
}
