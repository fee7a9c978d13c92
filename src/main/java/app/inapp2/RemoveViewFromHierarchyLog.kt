/*
 * Returns the view-handler tag followed by the bare removeViewFromHierarchy() prefix as a lazily
 * built log message.
 */
package app.inapp2

import functions.MessageProvider

internal class RemoveViewFromHierarchyLog(private val viewHandler: NudgeViewHandler) :
    MessageProvider {
    override fun invoke(): Any {
        return TAG + "removeViewFromHierarchy() : "
    }

    private val TAG = "InApp_8.7.0_ViewHandler "
}
