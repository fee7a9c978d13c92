package app.analytics

/** Log lines of reading the stored session. */
enum class SessionLoadLogs(private val text: String) : () -> Any {
    /**
     * Ends at the separator; the text carries no detail of its own.
     */
    READ_FAILED("Core_AnalyticsHandler getUserSession() : ");

    override fun invoke(): Any = text
}
