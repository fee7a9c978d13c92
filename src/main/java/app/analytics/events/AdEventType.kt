/*
 * Each constant carries its human-readable event name in value, in title case with spaces, so
 * renaming a constant leaves the name it carries unchanged.
 */
package app.analytics.events

/**
 * Event names sent to the event tracker.
 */
enum class AdEventType(val value: String) {
    AD_CLICKED("Clicked Ad"),
    AD_CLOSED("Closed Ad"),
    AD_VIEWED("Viewed Ad"),
    CHANNEL_PING("Channel Ping"),
    CLICKED_COMPONENT_ITEM("Clicked Component Item"),
    OPENED_APP("Opened App"),
    PAGE_VIEWED("Viewed Page"),
    PING("Ping"),
    SECTION_PING("Section Ping"),
    SEARCH("Search"),
    SHARED_ARTICLE("Shared Article"),
    VIEWED_ARTICLE("Viewed Article"),
    VIEWED_CHANNEL("Viewed Channel"),
    VIEWED_SECTION("Viewed Section")
}
