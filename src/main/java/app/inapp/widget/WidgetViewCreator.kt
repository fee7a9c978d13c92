package app.inapp.widget

/**
 * Creates the view of one in-app [widget]; [tag] labels its log lines.
 */
internal class WidgetViewCreator(val widget: Any?) {
    /**
     * Starts each of this class's log lines, so the logs can be searched for it.
     */
    val tag = "InApp_8.7.0_WidgetViewCreator"
}
