/*
 * Picks one of two controller log messages by type: 0 gives the pending self-handled listener
 * text, and any other value, such as 1 or -1, gives the meta sync reset text.
 */
package app.inapp2

import functions.MessageProvider

internal class InAppControllerLog(private val controller: InAppController, private val type: Int) :
    MessageProvider {
    override fun invoke(): Any {
        return when (type) {
            0 -> TAG + "getSelfHandledInApps() : Added pendingSelfHandledListener"
            else -> TAG + "resetMetaSyncStatus() : Reset InApp Meta sync status"
        }
    }

    private val TAG = "InApp_8.7.0_InAppController "
}
