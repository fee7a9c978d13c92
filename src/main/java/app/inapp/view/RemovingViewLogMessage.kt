/*
 * Builds the log line that names the view about to be removed. A null id prints as null.
 */
package app.inapp.view

internal class RemovingViewLogMessage(
   private val viewId: String?) : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : removing $viewId"
    }
}
