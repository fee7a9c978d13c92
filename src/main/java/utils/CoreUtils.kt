package utils

import java.security.MessageDigest

/**
 * SHA-256 gives 32 bytes, so every id is 64 lowercase hex characters.
 */
object CoreUtils {

    /** A request id made from [seed]: its SHA-256 digest in hex, so the same seed gives the same id. */
    @JvmStatic
    fun createRequestId(seed: String): String =
        MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
