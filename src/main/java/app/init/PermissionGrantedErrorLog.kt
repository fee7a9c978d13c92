/*
 * Supplies the prefix logged when handling a granted permission throws.
 */
package app.init

import functions.MessageProvider

object PermissionGrantedErrorLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler onPermissionGranted() : "
    }
}
