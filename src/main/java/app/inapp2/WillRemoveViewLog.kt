/*
 * Gives the tag-prefixed "will remove view" message that RemoveInAppViewAction logs just before
 * detaching the view.
 */
package app.inapp2

import functions.MessageProvider

internal class WillRemoveViewLog(private val viewHandler: NudgeViewHandler) :
    MessageProvider {
    override fun invoke(): Any {
        return TAG + "removeViewFromHierarchy() : will remove view"
    }

    private val TAG = "InApp_8.7.0_ViewHandler "
}
