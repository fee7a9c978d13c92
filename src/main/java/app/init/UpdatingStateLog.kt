/*
 * Supplies the message logged when the conditional update actually changes the permission state.
 */
package app.init

import functions.MessageProvider

object UpdatingStateLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler updatePermissionStateIfRequired(): Updating state."
    }
}
