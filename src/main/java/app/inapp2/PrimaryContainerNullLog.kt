/*
 * Gives the tag-prefixed warning text logged when a native in-app has no primary container, which
 * stops the view removal.
 */
package app.inapp2

import functions.MessageProvider

internal class PrimaryContainerNullLog(private val viewHandler: NudgeViewHandler) :
    MessageProvider {
    override fun invoke(): Any {
        return TAG + "removeViewFromHierarchy() : primary container for native InApp can't be null"
    }

    private val TAG = "InApp_8.7.0_ViewHandler "
}
