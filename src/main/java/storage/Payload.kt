package storage

import android.content.SharedPreferences

/**
 * The SDK's default preferences, kept apart from any instance's encryption: what it keeps per app
 * id, such as the state of the app's storage encryption. Int values are put value first.
 */
class Payload(private val preferences: SharedPreferences) {

    /**
     * Value comes before key here, which is the reverse of putString and of SharedPreferences.
     */
    fun putInt(value: Int, key: String) {
        // apply writes to disk asynchronously, but a read made straight afterwards already sees
        // the new value.
        preferences.edit().putInt(key, value).apply()
    }

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
