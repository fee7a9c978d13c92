/*
 * Provides the constant log prefix for clearData() messages.
 */
package push.notification

import functions.MessageProvider

internal object ClearDataMessage : MessageProvider {
    override fun invoke(): Any {
        return "PushBase_8.3.1_Utils clearData() : "
    }
}
