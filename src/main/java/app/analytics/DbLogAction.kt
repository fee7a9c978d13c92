package app.analytics

/** The event handler's log line that data tracking is opted out, so only whitelisted events go. */
class DbLogAction(private val owner: Any, private val id: Int) : () -> Any {
    override fun invoke(): Any = "Core_EventHandler shouldTrackEvent(): User opted out of data tracking, checking whitelist"
}
