/*
 * Returns the view-handler tag plus the bare removeViewFromHierarchy() prefix, with no further
 * detail, as a log message.
 */
package app.inapp2

import functions.MessageProvider

internal class EmptyRemoveViewLog(private val viewHandler: NudgeViewHandler) :
    MessageProvider {
    override fun invoke(): Any {
        return TAG + "removeViewFromHierarchy() : "
    }

    private val TAG = "InApp_8.7.0_ViewHandler "
}
