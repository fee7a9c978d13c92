package models

/** The global gap between two in-apps (seconds), when one was last shown and the time now (ms). */
data class DelayState(val globalDelay: Long, val lastTriggeredTime: Long, val currentTime: Long) {
    /**
     * Another name for lastTriggeredTime; both always read the same value.
     */
    val lastShowTime: Long get() = lastTriggeredTime
}
