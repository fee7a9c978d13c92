package moengage.core.encryption

import android.content.Context
import core.SdkInstanceRegistry
import device.DeviceInfo
import model.SdkComponents
import security.prefs.SecurePreferences
import storage.Payload

/** Where the encryption code finds an instance's preferences and the SDK's default ones. */
internal object PayloadParser {

    /** The SDK's default preferences by app id, made on first use. */
    val payload = mutableMapOf<String, Payload>()

    /** The instance's own preferences (encrypted when the app asks for storage encryption). */
    fun securePreferences(sdkInstance: SdkComponents, context: Context): SecurePreferences =
        SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.preference

    /**
     * Locks on the class object, the same lock defaultPreferences takes, so a clear never
     * interleaves with a getOrPut.
     */
    fun clearCache() {
        synchronized(PayloadParser::class.java) { payload.clear() }
    }

    fun defaultPreferences(context: Context): Payload = synchronized(PayloadParser::class.java) {
        // Keyed by app id, so each app id gets one storage object, made at most once until
        // clearCache().
        payload.getOrPut(DeviceInfo.getAppId(context)) { DeviceInfo.createStorage(context) }
    }
}
