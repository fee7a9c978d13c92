/*
 * Supplies the fixed prefix logged when fetching advertising info throws unexpectedly.
 */
package advertising

import functions.MessageProvider

object AdvertisingIdErrorLog : MessageProvider {
    override fun invoke(): String {
        return "Core_AdIdHelper getAdvertisementInfo() : "
    }
}
