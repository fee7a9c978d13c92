package app.analytics.events

/**
 * Event types sent to the event tracker with each event name.
 */
enum class AdSection(val value: String) {
    /**
     * Only the lowercase value text reaches the tracker as the event type.
     */
    AD("ad"),
    AUTH("auth"),
    GENERIC("generic"),
    PING("ping"),
    SEARCH("search"),
    VIEW("view")
}
