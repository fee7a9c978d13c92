package inapp.data

/**
 * Provides a log message for platform type check in global cache.
 */
internal class TvPlatformCheckLogger : () -> String {
    /**
     * The shared instance below avoids building a new logger for each log call.
     */
    override fun invoke() = "InApp_8.7.0_InAppGlobalCache " +
            "cacheVisibleCampaignViewInRequired() : platform type is not tv"

    companion object {
        val INSTANCE = TvPlatformCheckLogger()
    }
}
