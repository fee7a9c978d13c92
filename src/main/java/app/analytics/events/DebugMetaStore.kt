package app.analytics.events

import android.util.Base64

/**
 * Encodes the value of the token request's Authorization header.
 */
object DebugMetaStore {
    /**
     * NO_WRAP keeps the encoded value on one line, as a header value needs.
     */
    fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
