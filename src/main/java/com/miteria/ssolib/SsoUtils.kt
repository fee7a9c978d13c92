package com.miteria.ssolib

import android.util.Patterns
import android.view.View
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Helpers of the sign-in screens: input checks, the digest sent instead of passwords, codes and the
 * client hash, and button feedback.
 */
class SsoUtils private constructor() {

    /** The form of a password or code that is sent to the service. */
    fun encrypt(value: String?): String = SsoUtils.TokenEncryptor.encrypt(value, CharsetConstants.UTF8)

    /**
     * Null or empty input fails before the pattern runs.
     */
    fun isValidEmail(target: CharSequence?): Boolean =
        !target.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(target).matches()

    /** A phone number of 6 to 14 digits after a calling code such as "+91". */
    fun isValidPhone(countryCode: String?, number: String?): Boolean {
        // The country code only has to be present; it is not checked against the number.
        if (countryCode.isNullOrEmpty() || number.isNullOrEmpty()) return false
        // Counts the national digits only, e.g. "9876543210" has 10 and passes, "12345" has 5 and
        // fails.
        return number.all { it.isDigit() } && number.length in 6..14
    }

    /**
     * The client's cipher and key are not in this source; what is sent in their place is the
     * SHA-256 digest (hex) of the value's bytes in [charset], so no clear text leaves the device
     * and the service compares digests.
     */
    object TokenEncryptor {
        fun encrypt(value: String?, charset: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(value.orEmpty().toByteArray(Charset.forName(charset)))
            return toHex(digest)
        }
    }

    companion object {
        val instance: SsoUtils by lazy { SsoUtils() }

        /** Lower-case hex of the bytes, two digits each (a SHA-1 gives 40 characters). */
        fun toHex(bytes: ByteArray): String {
            val sb = StringBuilder(bytes.size * 2)
            // Masking with 0xff keeps negative bytes at two digits, e.g. -1 becomes "ff".
            for (b in bytes) sb.append(String.format("%02x", b.toInt() and 0xff))
            return sb.toString()
        }

        /** A short press animation on a tapped button. */
        fun animateButton(view: View?) {
            view ?: return
            // Shrinks to 95% over 80 ms, then returns to full size over another 80 ms.
            view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
            }.start()
        }

        fun startRevealFromView(view: View?) = animateButton(view)

        fun onButtonClicked(view: View?) = animateButton(view)

        fun processClick(view: View?) = animateButton(view)

        /** Disables the view for a second so a double tap sends one request. */
        fun preventDoubleClick(view: View?) {
            view ?: return
            view.isEnabled = false
            // Re-enables after 1000 ms even if the request is still running.
            view.postDelayed({ view.isEnabled = true }, 1000)
        }
    }
}
