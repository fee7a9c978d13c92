/*
 * Supplies random ids, UTC timestamps, the Android id, UTF-8 byte counts and map-to-JSON
 * conversion for events.
 */
package com.miteria.lens

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/** Ids, timestamps and JSON helpers of the events. */
object LensUtil {

    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString()

    /** Now, in UTC, as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
    @JvmStatic
    fun currentTimestamp(): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Formatted in UTC so the literal Z suffix holds.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Counts encoded bytes, not characters: "é" gives 2.
     */
    @JvmStatic
    fun byteSize(text: String): Long = text.toByteArray(Charsets.UTF_8).size.toLong()

    @JvmStatic
    fun mapToJSONObject(map: Map<String, Any?>): JSONObject = JSONObject(map)
}
