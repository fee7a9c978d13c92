package app.analytics.events

/**
 * Names of the tracked events about app use and ads.
 */
enum class AdEventType(val value: String) {
    OPENED_APP("opened_app"),
    VIEWED_ARTICLE("viewed_article"),
    VIEWED_CHANNEL("viewed_channel"),
    SHARED_ARTICLE("shared_article"),
    CHANNEL_PING("channel_ping"),
    CLICKED_COMPONENT_ITEM("clicked_component_item"),
    AD_VIEWED("ad_viewed"),
    AD_CLICKED("ad_clicked"),
    AD_CLOSED("ad_closed"),
}
