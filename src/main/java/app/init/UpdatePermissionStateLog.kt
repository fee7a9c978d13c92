/*
 * Supplies the prefix logged by the conditional permission state update.
 */
package app.init

import functions.MessageProvider

object UpdatePermissionStateLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler updatePermissionStateIfRequired() : "
    }
}
