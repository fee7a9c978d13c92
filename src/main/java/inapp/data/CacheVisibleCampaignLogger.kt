package inapp.data

/**
 * Provides a log message for tracking visible InApp campaigns in global cache.
 */
internal class CacheVisibleCampaignLogger : () -> String {
    /**
     * No arguments are needed, so the single instance below is reused.
     */
    override fun invoke() = "InApp_8.7.0_InAppGlobalCache " +
            "cacheVisibleCampaignViewInRequired() : "

    companion object {
        val INSTANCE = CacheVisibleCampaignLogger()
    }
}
