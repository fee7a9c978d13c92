package app.analytics

/** The AnalyticsHandler's log line of the traffic source it read. */
class ValueLogMessage(private val id: Int, private val handler: AnalyticsHandler, private val value: Any?) : () -> Any {
    /**
     * A null source prints as the word null.
     */
    override fun invoke(): Any = "Core_AnalyticsHandler onActivityStart() : Source: $value"
}
