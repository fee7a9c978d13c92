/*
 * Supplies the prefix logged when handling of a granted push permission begins.
 */
package app.init

import functions.MessageProvider

object PermissionGrantedLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler onPermissionGranted() : "
    }
}
