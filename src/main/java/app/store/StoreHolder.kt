/*
 * Holds two untyped values whose meaning depends on the constructor. They are two CampaignMapper
 * objects for two SDK instances, a Context with its SdkComponents, or an empty map whose read-only
 * copy getCache builds on first call.
 */
package app.store

import android.content.Context
import database.DatabaseManager
import inapp.repository.CampaignMapper
import model.SdkComponents
import java.util.Collections

class StoreHolder private constructor(
    internal val first: Any
) {

    internal var second: Any? = null

    internal constructor(
        context: Context, v2InstanceMeta: SdkComponents,
        v3InstanceMeta: SdkComponents, v2StorageProvider: DatabaseManager,
        v3StorageProvider: DatabaseManager
    ) : this(CampaignMapper(context, v2InstanceMeta)) {
        second = CampaignMapper(context, v3InstanceMeta)
    }

    internal constructor(
        context: Context, sdkInstance: SdkComponents
    ) : this(context) {
        second = sdkInstance
    }

    internal constructor() : this(HashMap<Any, Any>())

    /**
     * Synchronized so that two first calls cannot build two copies. The copy is a snapshot, so
     * later changes to first are not seen. It works only on a holder from the no-argument
     * constructor, because the other shapes fail the casts.
     */
    @Synchronized
    internal fun getCache(): Map<*, *> {
        if (second == null) {
            second = Collections.unmodifiableMap(HashMap(first as HashMap<*, *>))
        }
        return second as Map<*, *>
    }
}
