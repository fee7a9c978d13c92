package state

/**
 * Whether the landing page event has been logged in this run of the app.
 */
object AnalyticsState {
    /**
     * Held only in memory, so a new process starts it as false again.
     */
    var landingPageLogged: Boolean = false
}
