package state

/**
 * The deep link the app was opened with: the article path still to be shown, and whether the
 * user came in through a link rather than from the launcher.
 */
object DeepLinkState {
    /**
     * Held only in memory, so both fields return to their starting values in a new process.
     */
    var existingUser: Boolean = false
    var htmlUrl: String = ""
}
