/*
 * Returns one of two log prefixes, chosen by the mode set at construction.
 */
package push.notification

import com.moengage.pushbase.internal.PushHelper
import functions.MessageProvider

internal class PushBaseMessages(private val mode: Int) : MessageProvider {

    /**
     * Builds an instance in mode 1, which gives the setUpNotificationChannels() prefix.
     */
    constructor(pushHelper: PushHelper) : this(1)

    override fun invoke(): Any {
        // Mode 0 gives the clearData() prefix, and any other value gives the channel setup prefix.
        return when (mode) {
            0 -> "PushBase_8.3.1_Utils clearData() : "
            else -> "PushBase_8.3.1_PushHelper setUpNotificationChannels() : "
        }
    }

    companion object {
        /** Shared instance for the clearData() message. */
        val INSTANCE = PushBaseMessages(0)
    }
}
