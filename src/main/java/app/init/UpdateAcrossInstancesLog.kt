/*
 * Supplies the prefix logged when the permission state is updated across instances.
 */
package app.init

import functions.MessageProvider

object UpdateAcrossInstancesLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler updatePermissionStateAcrossInstances() : "
    }
}
