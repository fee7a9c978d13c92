/*
 * Supplies the same prefix as PermissionDeniedLog for the permission-denied path.
 */
package app.init

import functions.MessageProvider

object PermissionDeniedAltLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler onPermissionDenied() : "
    }
}
