/*
 * Reads the device advertising ID through Google Play services and wraps it with a limit-tracking
 * flag. It returns null when the ID is missing or when any exception occurs, and logs each
 * failure.
 */
package advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import logging.core.Logger2

object AdvertisingIdHelper {

    /// Fetches advertisement id information.
    fun fetchAdvertisingInfo(context: Context): AdvertisingIdInfo? {
        return try {
            // This is a blocking call, and the library rejects it on the main thread; that
            // rejection is caught by the generic handler below.
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val advertisingId = advertisingIdInfo.id

            // An absent or empty ID yields null, so this method never builds an AdvertisingIdInfo
            // with an empty ID.
            if (advertisingId.isNullOrEmpty()) {
                return null
            }
            // Enabled limit-ad-tracking maps to 1 and disabled maps to 0.
            AdvertisingIdInfo(advertisingId, if (advertisingIdInfo.isLimitAdTrackingEnabled) 1 else 0)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Logger2.log(1, message = AdvertisingIdNotFoundLog)
            null
        } catch (e: GooglePlayServicesRepairableException) {
            Logger2.log(1, message = AdvertisingIdRepairingLog)
            null
        } catch (e: Exception) {
            // Only this branch passes the throwable to the logger; the two Play services cases log
            // just their message.
            Logger2.log(1, e, message = AdvertisingIdErrorLog)
            null
        }
    }
}
