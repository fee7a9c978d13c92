package app.analytics.events

/**
 * Event names and attribute keys sent to the event trackers.
 */
enum class AnalyticsKey(val value: String) {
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
    INSTALLED_APP("installed_app"),
    LOGGED_OUT("logged_out"),
    HOME_PING("home_ping"),
    CHANNEL_PING("channel_ping"),
    VIEWED_HOME("viewed_home"),
    VIEWED_CHANNEL("viewed_channel"),
}
