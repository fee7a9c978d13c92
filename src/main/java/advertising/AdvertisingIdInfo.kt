/*
 * Holds an advertising ID with its limit-tracking flag as an Int, which the helper sets to 1 or 0.
 */
package advertising

class AdvertisingIdInfo(val advertisingId: String, val limitAdTracking: Int)
