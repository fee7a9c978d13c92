/*
 * Supplies the prefix logged by the permission handler when permission is denied.
 */
package app.init

import functions.MessageProvider

object PermissionDeniedLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler onPermissionDenied() : "
    }
}
