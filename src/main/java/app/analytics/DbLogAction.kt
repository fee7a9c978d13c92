package app.analytics

/**
 * The event handler's log line that data tracking is opted out, so only whitelisted events go;
 * kind 1 (the second constructor) is the push store's line of a campaign read by its id.
 */
class DbLogAction(private val owner: Any, private val id: Int) : () -> Any {
    private var campaignId: String? = null

    constructor(id: Int, owner: Any, campaignId: String?) : this(owner, id) {
        this.campaignId = campaignId
    }

    /**
     * campaignId is set only by the secondary constructor; through the primary one it stays null
     * and prints as null.
     */
    override fun invoke(): Any = when (id) {
        1 -> "PushBase_Repository fetchCampaignBundle(): reading campaign $campaignId"
        else -> "Core_EventHandler shouldTrackEvent(): User opted out of data tracking, checking whitelist"
    }
}
