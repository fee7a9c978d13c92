/*
 * Supplies the fixed log prefix for setUserAttribute() failure messages.
 */
package analytics

import functions.MessageProvider

internal object SetUserAttributeMessage : MessageProvider {
    override fun invoke() = "Core_MoEAnalyticsHelper setUserAttribute() : "
}
