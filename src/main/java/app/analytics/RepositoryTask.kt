package app.analytics

/** The event handler's log line of an event on the deny list. */
class RepositoryTask(private val id: Int, private val owner: Any, private val eventName: String) : () -> Any {
    override fun invoke(): Any = "Core_EventHandler shouldTrackEvent(): $eventName is blacklisted"
}
