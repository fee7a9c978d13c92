package app.analytics

/** A log line of the AnalyticsHandler's event handling. */
class UserAttributeLogSupplier(private val handler: AnalyticsHandler) : () -> Any {
    /**
     * Fixed text; the handler is not read for it.
     */
    override fun invoke(): Any = "Core_AnalyticsHandler onEventTracked() : Need not update session info for user attribute changes."
}
