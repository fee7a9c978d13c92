/*
 * Keeps typed preference values encrypted at rest. Each put method packs the value into a byte
 * array that starts with a ValueType id, and store encrypts those bytes with a keystore AES key
 * through the registered security handler, then saves the result as a string. Reads run the other
 * way: decryptValue fetches the string, decrypts it, reads the id and rebuilds the value, and each
 * getter casts the result. The key is resolved lazily, once per instance, at the first store or
 * decrypt. Put methods catch every failure and log it, so a failed write leaves the entry
 * unchanged.
 */
package security.prefs

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import exception.SecurityModuleException
import logging.core.Logger2
import model.ValueType
import security.SecurityModuleRegistry
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.KeyGenerator

/**
 * encryptedSharedPrefAliasKey names the keystore entry, so instances given the same alias share
 * one key, while preferences holds only the encrypted strings.
 */
internal class EncryptedSharedPreferences(
    private val encryptedSharedPrefAliasKey: String, private val preferences: SharedPreferences,
) : SecurePreferences {

    // AES key from the Android keystore, generated on first use
    private val secretKey = lazy {
        val cipherStoreAlias = encryptedSharedPrefAliasKey
        // The platform keystore takes no input stream, but it must still be loaded with null
        // before any entry can be read.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }

        // An entry that is missing, or that is not a secret key, falls through to generating a new
        // key under the same alias.
        keyStore.getEntry(cipherStoreAlias, null)
            ?.let { it as? KeyStore.SecretKeyEntry }
            ?.secretKey
            ?: run {
                val keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES
                )

                // The key is limited to encrypting and decrypting in GCM mode with no padding and
                // needs no user authentication, so the keystore rejects a cipher that uses another
                // mode or padding with it.
                val keyGenParameterSpec =
                    KeyGenParameterSpec.Builder(
                        cipherStoreAlias, KeyProperties.PURPOSE_ENCRYPT or
                                KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setUserAuthenticationRequired(false)
                        .build()
                keyGenerator.run {
                    init(keyGenParameterSpec)
                    // generateKey also saves the key in the keystore under the alias, so later
                    // instances and app launches find it in the lookup above.
                    generateKey()
                }
            }
    }

    override fun putString2(key: String, value: String) {
        try {
            val byteData = value.toByteArray(StandardCharsets.UTF_8)
            val byteLength = byteData.size
            // The layout is type id, byte length, then the UTF-8 bytes, which is why 8 bytes are
            // added; "hi" gives 4 + 4 + 2 = 10 bytes.
            val byteBuffer = ByteBuffer.allocate(byteLength + 8).apply {
                putInt(ValueType.STRING.getId())
                putInt(byteLength)
                put(byteData)
            }
            store(key, byteBuffer.array())
        } catch (e: Throwable) {
            // Any failure here, including a missing security handler, is caught, so the caller
            // never sees an exception and the value is not saved.
            Logger2.print { "Core_EncryptedSharedPreferenceImpl putString(): " }
        }
    }

    override fun putBoolean2(key: String, value: Boolean) {
        try {
            // A 4-byte type id plus one byte, 1 for true and 0 for false.
            val byteBuffer = ByteBuffer.allocate(5).apply {
                putInt(ValueType.BOOLEAN.getId())
                put((if (value) 1 else 0).toByte())
            }
            store(key, byteBuffer.array())
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl putBoolean(): " }
        }
    }

    override fun putInt(value: Int, key: String) {
        try {
            // A type id followed by the 4-byte int; putLong and putFloat follow the same pattern
            // with 12 and 8 bytes.
            val byteBuffer = ByteBuffer.allocate(8).apply {
                putInt(ValueType.INT.getId())
                putInt(value)
            }
            store(key, byteBuffer.array())
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl putInt(): " }
        }
    }

    override fun putLong(value: Long, key: String) {
        try {
            val byteBuffer = ByteBuffer.allocate(12).apply {
                putInt(ValueType.LONG.getId())
                putLong(value)
            }
            store(key, byteBuffer.array())
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl putLong(): " }
        }
    }

    override fun putFloat2(key: String, value: Float) {
        try {
            val byteBuffer = ByteBuffer.allocate(8).apply {
                putInt(ValueType.FLOAT.getId())
                putFloat(value)
            }
            store(key, byteBuffer.array())
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl putFloat(): " }
        }
    }

    override fun putStringSet2(key: String, stringSet: Set<String>) {
        try {
            val byteDataList = stringSet.map {
                it.toByteArray(StandardCharsets.UTF_8)
            }

            // Each string takes a 4-byte length plus its bytes, and the 4 added below hold the
            // type id, so {"a","bc"} gives 2*4 + 3 + 4 = 15 bytes. No element count is written, so
            // the reader stops at the end of the buffer, and an empty set stores only the type id.
            val byteLength = byteDataList.size * 4 + byteDataList.sumOf { it.size }
            val byteBuffer = ByteBuffer.allocate(byteLength + 4).apply {
                putInt(ValueType.STRING_SET.getId())
                byteDataList.forEach { data ->
                    putInt(data.size)
                    put(data)
                }
            }
            store(key, byteBuffer.array())
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl putStringSet(): " }
        }
    }

    override fun getString2(key: String, defaultValue: String?): String? {
        return try {
            // A missing key, a value stored under another type, or a null from decryptValue all
            // yield defaultValue.
            decryptValue(key) as? String ?: defaultValue
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl getString(): " }
            defaultValue
        }
    }

    override fun getBoolean2(key: String, defaultValue: Boolean): Boolean {
        return try {
            decryptValue(key) as? Boolean ?: defaultValue
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl getBoolean(): " }
            defaultValue
        }
    }

    override fun getInt(defaultValue: Int, key: String): Int {
        return try {
            decryptValue(key) as? Int ?: defaultValue
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl getInt(): " }
            defaultValue
        }
    }

    override fun getLong(defaultValue: Long, key: String): Long {
        return try {
            decryptValue(key) as? Long ?: defaultValue
        } catch (e: Throwable) {
            Logger2.print(1, e) { "Core_EncryptedSharedPreferenceImpl getLong(): " }
            defaultValue
        }
    }

    override fun getStringSet(): Set<String> {
        return try {
            // Always reads the fixed key "sent_activity_list", and the cast does not check the
            // element type.
            decryptValue("sent_activity_list") as? Set<String> ?: emptySet()
        } catch (e: Throwable) {
            Logger2.print(1, e) { javaClass.toString() }
            emptySet()
        }
    }

    override fun remove(key: String) {
        // Removing the ciphertext needs neither the key nor the handler.
        preferences.edit()?.remove(key)?.apply()
    }

    @Throws(SecurityModuleException::class)
    fun store(key: String, data: ByteArray) {
        val secret = secretKey.value
        val handler = SecurityModuleRegistry.handler
            ?: throw SecurityModuleException("Security Module Not integrated")
        val encryptedValue = handler.encryptUsingSecretKey(secret, data)
        preferences.edit()?.putString(key, encryptedValue)?.apply()
    }

    // Stored payload: type id, then the value (strings are length-prefixed)
    @Throws(SecurityModuleException::class)
    fun decryptValue(key: String): Serializable? {
        // An absent key returns null before the keystore or the handler is touched.
        val encryptedValue = preferences.getString(key, null) ?: return null
        val secret = secretKey.value
        val handler = SecurityModuleRegistry.handler
            ?: throw SecurityModuleException("Security Module Not integrated")
        val decryptedData = handler.decryptUsingSecretKey(secret, encryptedValue)
        // wrap also uses big-endian order, which matches the put methods.
        val byteBuffer = ByteBuffer.wrap(decryptedData).apply { position(0) }
        val typeId = byteBuffer.int
        // fromId may return null, and that case yields null, so the getters fall back to their
        // defaults.
        return when (ValueType.fromId(typeId)) {
            ValueType.BOOLEAN -> byteBuffer.get() != 0.toByte()

            ValueType.FLOAT -> byteBuffer.float

            ValueType.INT -> byteBuffer.int

            ValueType.LONG -> byteBuffer.long

            ValueType.STRING -> {
                val length = byteBuffer.int
                val byteArray = byteBuffer.slice()
                byteBuffer.limit(length)
                StandardCharsets.UTF_8.decode(byteArray).toString()
            }

            ValueType.STRING_SET -> {
                linkedSetOf<String>().apply {
                    // Reads length-prefixed entries until the buffer is empty. The slice shares
                    // the underlying bytes, and moving the position forward by length skips to the
                    // next entry. linkedSetOf keeps the order in which the strings were stored.
                    while (byteBuffer.hasRemaining()) {
                        val length = byteBuffer.int
                        val byteArray = byteBuffer.slice()
                        byteArray.limit(length)
                        byteBuffer.position(byteBuffer.position() + length)
                        add(StandardCharsets.UTF_8.decode(byteArray).toString())
                    }
                }
            }

            null -> null
        }
    }
}
