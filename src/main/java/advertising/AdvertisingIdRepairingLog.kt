/*
 * Supplies the message logged when Google Play services needs repair while reading the advertising
 * ID.
 */
package advertising

import functions.MessageProvider

object AdvertisingIdRepairingLog : MessageProvider {
    override fun invoke(): String {
        return "Core_AdIdHelper getAdvertisementInfo() : Google Play Services repairing."
    }
}
