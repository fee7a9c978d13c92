/*
 * Supplies the prefix logged by the permission handler when notifying listeners.
 */
package app.init

import functions.MessageProvider

object NotifyListenersLog : MessageProvider {
    override fun invoke(): String {
        return "PushBase_8.3.1_PermissionHandler notifyListeners() : "
    }
}
