package inapp.data

/**
 * Provides repository log messages for cache clearing and error processing.
 */
internal class RepositoryErrorLogger(
    private val repository: InAppRepository,
    private val mode: Int,
) : () -> String {
    /**
     * Mode 0 selects the cache clearing message; every other value selects the processError
     * message.
     */
    override fun invoke(): String = when (mode) {
        0 -> "${repository.TAG} clearDataAndUpdateCache() : "
        else -> "${repository.TAG} processError() : "
    }
}
