/*
 * Implements SecurePreferences by handing each call straight to the given SharedPreferences, with
 * no encryption or encoding, so values stay in native preference types. Writes use apply, which
 * saves in the background, and a missing key returns the supplied default.
 */
package security.prefs

import android.content.SharedPreferences

internal class SharedPreferencesWrapper(private val preferences: SharedPreferences) : SecurePreferences {

    override fun putString2(key: String, value: String) {
        preferences.edit()?.putString(key, value)?.apply()
    }

    override fun putBoolean2(key: String, value: Boolean) {
        preferences.edit()?.putBoolean(key, value)?.apply()
    }

    override fun putInt(value: Int, key: String) {
        preferences.edit()?.putInt(key, value)?.apply()
    }

    override fun putLong(value: Long, key: String) {
        preferences.edit()?.putLong(key, value)?.apply()
    }

    override fun putFloat2(key: String, value: Float) {
        preferences.edit()?.putFloat(key, value)?.apply()
    }

    override fun putStringSet2(key: String, stringSet: Set<String>) {
        preferences.edit()?.putStringSet(key, stringSet)?.apply()
    }

    override fun getString2(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    override fun getBoolean2(key: String, defaultValue: Boolean): Boolean {
        // SharedPreferences throws ClassCastException when the key holds another type, and, unlike
        // the encrypted implementation, nothing here catches it.
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getInt(defaultValue: Int, key: String): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun getLong(defaultValue: Long, key: String): Long {
        return preferences.getLong(key, defaultValue)
    }

    override fun getStringSet(): Set<String> {
        // Reads only "sent_activity_list", the same key EncryptedSharedPreferences uses, and turns
        // a null result into an empty set.
        return preferences.getStringSet("sent_activity_list", emptySet()) ?: emptySet()
    }

    override fun remove(key: String) {
        preferences.edit()?.remove(key)?.apply()
    }
}
