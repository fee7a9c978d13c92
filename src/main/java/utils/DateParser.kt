package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The SDK's date text: ISO 8601 in UTC with milliseconds. */
object DateParser {
    /**
     * A new formatter is made per call, since a shared SimpleDateFormat is not thread-safe.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun format(date: Date): String = format().format(date)

    fun parse(text: String): Date = format().parse(text)!!
}
