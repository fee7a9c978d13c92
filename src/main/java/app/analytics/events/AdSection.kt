package app.analytics.events

/**
 * The category a tracked event is filed under.
 */
enum class AdSection(val value: String) {
    GENERIC("generic"),
    PING("ping"),
    VIEW("view"),
    AD("ad"),
    AUTH("auth"),
}
