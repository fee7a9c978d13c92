package app.analytics

/** The AnalyticsHandler's log line of a failed app-open processing. */
class ErrorLogMessage(private val handler: AnalyticsHandler, private val id: Int) : () -> Any {
    /**
     * The line ends at the separator; neither handler nor id is included.
     */
    override fun invoke(): Any = "Core_AnalyticsHandler onActivityStart() : "
}
