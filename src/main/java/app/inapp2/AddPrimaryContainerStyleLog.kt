/*
 * Builds the tag-prefixed log text for adding the primary container style during view removal,
 * only when the logger invokes it.
 */
package app.inapp2

import functions.MessageProvider

internal class AddPrimaryContainerStyleLog(private val viewHandler: NudgeViewHandler) :
    MessageProvider {
    override fun invoke(): Any {
        return TAG + "removeViewFromHierarchy() : adding primary container style"
    }

    private val TAG = "InApp_8.7.0_ViewHandler "
}
