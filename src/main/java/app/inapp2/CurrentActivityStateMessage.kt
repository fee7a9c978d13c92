/*
 * Builds a debug line with ActivityTracker's current activity, read again at each invocation.
 */
package app.inapp2

object CurrentActivityStateMessage : () -> String {

    override fun invoke(): String {
        return "InApp_8.7.0_Utils logCurrentInAppState()" +
                " : Current Activity: ${ActivityTracker.currentActivity()}"
    }
}
