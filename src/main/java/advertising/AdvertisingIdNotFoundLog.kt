/*
 * Supplies the message logged when Google Play services is unavailable while reading the
 * advertising ID.
 */
package advertising

import functions.MessageProvider

object AdvertisingIdNotFoundLog : MessageProvider {
    override fun invoke(): String {
        return "Core_AdIdHelper getAdvertisementInfo() : Google Play Services not found."
    }
}
