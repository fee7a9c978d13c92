package moengage.core.encryption

import android.content.Context
import core.DataAccessor
import core.SdkInstanceRegistry
import model.SdkComponents

/** Where an instance's data lives, and the app's first-open flag. */
object DeviceUtils {
    fun getDataAccessor(sdkInstance: SdkComponents, context: Context): DataAccessor =
        SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor

    /** The instance's database and preferences, as the trigger evaluator names them. */
    fun getDatabaseProvider(sdkInstance: SdkComponents, context: Context): DataAccessor =
        getDataAccessor(sdkInstance, context)

    /** After the first app open's in-app sync, later opens are no longer the first. */
    fun setFirstAppOpenFlag(context: Context) {
        context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit()
            .putBoolean("is_first_app_open", false).apply()
    }
}
