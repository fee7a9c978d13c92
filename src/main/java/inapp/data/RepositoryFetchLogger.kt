package inapp.data

/**
 * Provides repository log messages for payload fetching and server error campaigns.
 */
internal class RepositoryFetchLogger(
    private val repository: InAppRepository,
    private val mode: Int,
) : () -> String {
    /**
     * Mode 0 selects the payload fetch message; any other mode selects the server error campaigns
     * message.
     */
    override fun invoke(): String = when (mode) {
        0 -> "${repository.TAG} fetchCampaignPayload() : Fetching in-app campaign payload."
        else -> "${repository.TAG} processServerErrorCampaigns() : "
    }
}
