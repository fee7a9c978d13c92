/*
 * Builds a log line that reports the layout gravity value computed from a position.
 */
package app.inapp.view

internal class LayoutGravityLogMessage(
   private val gravity: Int) : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils getLayoutGravityFromPosition(): layout gravity: $gravity"
    }
}
