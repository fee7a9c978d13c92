package security

import logging.core.Logger2
import javax.crypto.SecretKey

/** Encrypts and decrypts the SDK's stored values with a secret key. */
interface SecurityHandler {
    fun encryptUsingSecretKey(secretKey: SecretKey, data: ByteArray): String

    fun decryptUsingSecretKey(secretKey: SecretKey, encryptedValue: String): ByteArray
}

object SecurityModuleRegistry {
    /**
     * The security module's handler, looked up once by its class name; null when the module is
     * not part of the app.
     */
    val handler: SecurityHandler? = try {
        // Resolved once, when the object is first used. A missing class, no public no-argument
        // constructor, or a failed cast all leave null.
        Class.forName("com.moengage.security.internal.SecurityHandlerImpl").newInstance() as SecurityHandler
    } catch (e: Throwable) {
        Logger2.print(3) { "Core_SecurityManager loadHandler() : Security module not found" }
        null
    }
}
