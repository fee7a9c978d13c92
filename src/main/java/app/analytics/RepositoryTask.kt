package app.analytics

/** The event handler's log line of an event on the deny list; kind 1 is the push store's failed read. */
class RepositoryTask(private val id: Int, private val owner: Any, private val eventName: String) : () -> Any {
    /**
     * Leaves eventName empty, so it fits only kind 1, whose line does not print it.
     */
    constructor(owner: Any, id: Int) : this(id, owner, "")

    override fun invoke(): Any = when (id) {
        1 -> "PushBase_Repository fetchCampaignBundle(): reading the campaign failed"
        else -> "Core_EventHandler shouldTrackEvent(): $eventName is blacklisted"
    }
}
