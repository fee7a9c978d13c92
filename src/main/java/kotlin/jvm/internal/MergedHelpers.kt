/*
 * Three static helpers that do not depend on each other: date formatting, a null-or-empty check on
 * a config, and a JSON reader.
 */
package kotlin.jvm.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.RemoteConfig

/**
 * Helpers that the shrinker merged into one class: the date line of the list cards, the SDK's
 * traffic-source check and its test in-app event reader.
 */
object MergedHelpers {

    /**
     * Formats a content's createdDate (epoch millis) as e.g. "14 Dec 2026, 05:30 AM" in the
     * device's time zone; a missing date gives an empty line.
     */
    @JvmStatic
    fun formatDate(createdDate: Long?): String {
        // A null date returns before any formatting, while 0 is still formatted, as the epoch in
        // local time.
        val millis = createdDate ?: return ""
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        // Locale.ENGLISH keeps month names and AM/PM in English whatever the device language, and
        // hh is the 12-hour clock.
        return SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(Date(millis))
    }

    /** The SDK's check of a session's traffic source: true when there is none or it is empty. */
    @JvmStatic
    fun isEmptySource(source: RemoteConfig?): Boolean = source == null || source.isEmpty()

    /**
     * A test in-app event read back from its stored JSON. Inline: this object is loaded outside
     * the test sandbox, so it must not link to the app's own classes at run time.
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun testInAppEventFromJson(json: org.json.JSONObject): inapp.test.model.TestInAppEventData = inapp.test.model.TestInAppEventData(
        json.getString("name"),
        json.optJSONObject("attributes") ?: org.json.JSONObject(),
        json.optJSONObject("meta"),
        json.getString("timestamp")
    )
}
