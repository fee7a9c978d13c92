package config

/**
 * Remote data tracking settings, in the order the remote config parser passes them. The event
 * handler reads [blockedEvents] (never tracked), [flushEvents] (tracking one flushes at once) and
 * [eventBatchCount] (events cached before a flush).
 */
class DataTrackingConfig(
    val dataSyncRetryInterval: Long,
    val periodicFlushTime: Long,
    val eventBatchCount: Int,
    val blockedEvents: Set<String>,
    val flushEvents: Set<String>,
    val userAttributeCacheTime: Long,
    val blockedUniqueIdRegex: Set<String>,
    val blockedUserAttributes: Set<String>,
    val isPeriodicFlushEnabled: Boolean,
    val whitelistedEvents: Set<String>,
    val backgroundSyncInterval: Long,
    val batchMaxRecordCount: Int,
    val isAutoCollectionEnabled: Boolean,
    val autoCollectionSyncInterval: Long
) {
    /**
     * Prints only the batch count, the blocked and flush events and the periodic flush switch. The
     * other fields do not appear in logs.
     */
    override fun toString(): String {
        return "DataTrackingConfig(eventBatchCount=$eventBatchCount, blockedEvents=$blockedEvents, " +
            "flushEvents=$flushEvents, isPeriodicFlushEnabled=$isPeriodicFlushEnabled)"
    }
}
