package app.analytics.events

/**
 * Event names and attribute keys sent to the event trackers.
 */
enum class AnalyticsKey(val value: String) {
    /**
     * The value text, spaces and capitals included, is the key or name the trackers receive, so
     * changing it changes what is sent.
     */
    ERROR_TYPE("Error Type"),
    ERROR_MESSAGE("Error Message"),
    PAGE_URL("Page URL"),
    ARTICLE_ID("Article ID"),
    ARTICLE_TITLE("Article Title"),
    AUTHOR("Author"),
    CATEGORY("Category"),
    SUB_CATEGORY("Sub Category"),
    SUB_SUB_CATEGORY("Sub Sub Category"),
    CLICKED_ARTICLE_ID("Clicked Article ID"),
    SEARCH_QUERY("Search Query"),
    SEARCH_RESULTS_COUNT("Search Results Count"),
    SOURCE("Source"),
    // Event names, as the event library and AdEventType name theirs ("Installed App", "Channel Ping").
    INSTALLED_APP("Installed App"),
    LOGGED_OUT("Logged Out"),
    HOME_PING("Home Ping"),
    CHANNEL_PING("Channel Ping"),
    VIEWED_HOME("Viewed Home"),
    VIEWED_CHANNEL("Viewed Channel"),
}
