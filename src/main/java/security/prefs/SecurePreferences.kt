/*
 * Declares the storage contract that EncryptedSharedPreferences and SharedPreferencesWrapper both
 * implement. Each getter takes a fallback, and getStringSet takes no key because both
 * implementations read one fixed key.
 */
package security.prefs

internal interface SecurePreferences {

    fun putString2(key: String, value: String)

    fun putBoolean2(key: String, value: Boolean)

    fun putInt(value: Int, key: String)

    fun putLong(value: Long, key: String)

    fun putFloat2(key: String, value: Float)

    fun putStringSet2(key: String, stringSet: Set<String>)

    fun getString2(key: String, defaultValue: String?): String?

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean

    fun getInt(defaultValue: Int, key: String): Int

    fun getLong(defaultValue: Long, key: String): Long

    fun getStringSet(): Set<String>

    fun remove(key: String)
}
