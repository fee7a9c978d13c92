package view

/**
 * Screen-wide switches: suppressPageEvents is set while page-view events must not be sent for the
 * screen coming back into view; isEnabled is set while the bottom navigation must stay hidden.
 */
object ViewFinder {
    /**
     * Both start false and keep their last value until something resets them.
     */
    var suppressPageEvents: Boolean = false
    var isEnabled: Boolean = false
}
