/*
 * Builds the log line confirming that the view with the given id was removed.
 */
package app.inapp.view

internal class ViewRemovedLogMessage(
   private val viewId: String
) :
    () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : view removed for $viewId"
    }
}
