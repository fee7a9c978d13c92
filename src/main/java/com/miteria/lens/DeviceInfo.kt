package com.miteria.lens

import android.content.Context
import android.net.ConnectivityManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Device facts the emitter sends with each batch: a device id kept in the Lens preferences, the
 * network state, and [deviceData] (country from the device locale) gathered by [DeviceInfoTask].
 */
object DeviceInfo {

    /**
     * Null until DeviceInfoTask finishes, so readers must handle null.
     */
    @Volatile
    var deviceData: HashMap<String, Any?>? = null

    /** The id this install reports, made once and kept in the Lens preferences. */
    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context): String {
        // The method is synchronized, so two first calls cannot each create and store a different
        // id.
        val prefs = context.getSharedPreferences("LENS_PREF", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            // apply writes in the background, and the in-memory preferences return the id at once.
            prefs.edit().putString("device_id", it).apply()
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        // A null context or a missing service counts as offline.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Sending time of a batch, in the events' timestamp format. */
    @JvmStatic
    fun getTimestamp(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // The pattern ends in a literal Z, so the zone must be UTC for the text to be true.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }

    /** Puts the value when there is one; null values are left out. */
    @JvmStatic
    fun addToMap(key: String, value: Any?, map: MutableMap<String, Any>) {
        if (value != null) map[key] = value
    }

    /** Puts the value, null included. */
    @JvmStatic
    fun put(key: String, value: Any?, map: MutableMap<String?, Any?>) {
        map[key] = value
    }

    /** Gathers [deviceData] off the calling thread. */
    class DeviceInfoTask {
        fun execute(context: Context?) {
            ExecutorHolder.execute {
                val data = HashMap<String, Any?>()
                // Takes the first configured locale, or the default locale when there is no
                // context.
                val locale = context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
                // A locale without a country leaves the key out.
                if (locale.country.isNotEmpty()) data["country"] = locale.country
                // The map is replaced whole and never changed afterwards, so readers of the
                // volatile field see a complete map.
                deviceData = data
            }
        }
    }
}
