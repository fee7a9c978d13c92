/*
 * Returns the view-handler tag plus the dismissInApp() prefix as a log message, built each time it
 * is invoked.
 */
package app.inapp2

import functions.MessageProvider

internal class DismissInAppLog(private val viewHandler: NudgeViewHandler) :
    MessageProvider {
    override fun invoke(): Any {
        return TAG + "dismissInApp() : "
    }

    private val TAG = "InApp_8.7.0_ViewHandler "
}
