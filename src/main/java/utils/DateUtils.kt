package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The SDK's clock: the time now in milliseconds, and as an ISO-8601 UTC text. */
object DateUtils {
    fun getCurrentTime(): Long = System.currentTimeMillis()

    fun currentMillis(): Long = System.currentTimeMillis()

    /**
     * This uses the same pattern and UTC zone as DateParser, so DateParser.parse reads this text
     * back.
     */
    fun getCurrentTimeStamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
}
