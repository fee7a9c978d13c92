package moengage.core.encryption

import android.content.Context
import core.SdkInstanceRegistry
import model.SdkComponents
import security.prefs.SecurePreferences

/** Where the encryption code finds an instance's preferences. */
internal object PayloadParser {

    /** The instance's own preferences (encrypted when the app asks for storage encryption). */
    fun securePreferences(sdkInstance: SdkComponents, context: Context): SecurePreferences =
        SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.preference
}
