/*
 * Returns a 32-character key string kept in secure preferences, creating and storing a random one
 * when none exists, so later calls read back the same value.
 */
package moengage.core.encryption

import android.content.Context
import model.SdkComponents
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

internal object EncryptionKeyHelper {

    fun getOrCreateEncryptionKey(sdkInstance: SdkComponents, context: Context): String {
        val securePreferences = PayloadParser.securePreferences(sdkInstance, context)
        var encryptionKeyAlias = securePreferences.getString2("data_encryption", null)
        // A blank stored value is treated like a missing one and replaced.
        if (encryptionKeyAlias == null || encryptionKeyAlias.isBlank()) {
            // 32 random characters from the code point range '0'..'z'
            val random = SecureRandom().asKotlinRandom()
            // The bound 123 is exclusive, so codes 48 to 122 are drawn, including punctuation
            // between digits and letters.
            val codePoints = List(32) { random.nextInt(48, 123) }
            val buffer = StringBuffer(32)
            for (codePoint in codePoints) {
                buffer.appendCodePoint(codePoint)
            }
            encryptionKeyAlias = buffer.toString()
            securePreferences.putString2("data_encryption", encryptionKeyAlias)
        }
        return encryptionKeyAlias
    }
}
