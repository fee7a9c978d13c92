package inapp.data

/**
 * Provides repository log messages for payloads fetching and payload parsing errors.
 */
internal class RepositoryPayloadLogger(
    private val repository: InAppRepository,
    private val mode: Int,
) : () -> String {
    /**
     * Only mode 0 gives the fetching message; any other value gives the message about a payload
     * parsing error that could not be logged.
     */
    override fun invoke(): String = when (mode) {
        0 -> "${repository.TAG} fetchCampaignsPayload() : Fetching in-app campaign payloads."
        else -> "${repository.TAG} processServerErrorCampaigns(): couldn't log payload parsing error"
    }
}
