package app.info

import platform.SystemVersion

/**
 * Thin wrapper so callers read the API level in one place.
 */
object VersionProvider {
    /**
     * Get the Android API Level
     */
    fun getApiLevel(): Int = SystemVersion.apiLevel()
}
