package moengage.core.encryption

import android.content.Context
import core.DataAccessor
import core.SdkInstanceRegistry
import model.SdkComponents

/** Ways to an SDK instance's stored state on this device. */
internal object DeviceUtils {

    /** The instance's database and preferences. */
    fun getDatabaseProvider(sdkInstance: SdkComponents, context: Context): DataAccessor =
        SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor

    /** After the first app open's in-app sync, later opens are no longer the first. */
    fun setFirstAppOpenFlag(context: Context) {
        // Written with apply(): the flag reaches disk later, off this thread, and this call does
        // not wait for it.
        context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit()
            .putBoolean("is_first_app_open", false).apply()
    }
}
