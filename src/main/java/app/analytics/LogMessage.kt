package app.analytics

/** The AnalyticsHandler's log line that traffic processing starts. */
class LogMessage(private val handler: AnalyticsHandler, private val id: Int) : () -> Any {
    /**
     * Fixed text; neither handler nor id changes it.
     */
    override fun invoke(): Any = "Core_AnalyticsHandler onActivityStart() : Processing traffic source."
}
