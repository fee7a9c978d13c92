package app.analytics

/** A log line of the AnalyticsHandler's event handling. */
class DefaultEventLogSupplier(private val handler: AnalyticsHandler) : () -> Any {
    /**
     * Fixed text; nothing of the handler goes into it.
     */
    override fun invoke(): Any = "Core_AnalyticsHandler onEventTracked() : Non interactive event, return"
}
