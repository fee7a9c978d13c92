package state

/**
 * Whether the "landing_page" event has been logged in this process: it is sent once, for the
 * first screen a deep link opens.
 */
object LandingPageState {
    /**
     * Held only in memory, so the event can be sent once in each new process.
     */
    var logged: Boolean = false
}
