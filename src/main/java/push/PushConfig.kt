package push

/**
 * Remote push settings: per push event name, its threshold.
 */
class PushConfig(
    val eventThresholds: Map<String, Long>
) {
    /**
     * Hand-written, because a plain class has no generated toString.
     */
    override fun toString(): String {
        return "PushConfig(eventThresholds=$eventThresholds)"
    }
}
