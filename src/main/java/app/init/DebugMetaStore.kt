package app.init

import android.content.Context
import android.os.Bundle
import core.SdkInstanceRegistry
import logging.core.Logger2
import model.SdkComponents

/**
 * The push permission state of one SDK instance, kept in the instance's preferences
 * ("push_permission_granted") when the user's answer to the permission comes in.
 */
class DebugMetaStore(private val sdkInstance: SdkComponents) {

    companion object {
        /**
         * Stores [isGranted] when it differs from the stored state. [source] names where the
         * answer came from; [extras], [shouldTrack] and [mask] (the caller's mark of defaults)
         * change nothing here.
         */
        @JvmStatic
        fun report(
            store: DebugMetaStore,
            context: Context,
            isGranted: Boolean,
            source: String,
            extras: Bundle?,
            shouldTrack: Boolean,
            mask: Int
        ) {
            val sdkInstance = store.sdkInstance
            val preferences =
                SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.preferences
            // The answer is logged even when nothing is stored.
            Logger2.log(sdkInstance.logger) { "${UpdatePermissionStateLog()} isGranted: $isGranted, source: $source" }
            // An unchanged answer writes nothing; a missing key always writes, even for false,
            // though getBoolean's default alone would match.
            if (preferences.contains(KEY) && preferences.getBoolean(KEY, false) == isGranted) return
            Logger2.log(sdkInstance.logger, UpdatingStateLog)
            // apply() writes in the background; a read right after already sees the new value in
            // memory.
            preferences.edit().putBoolean(KEY, isGranted).apply()
        }

        private const val KEY = "push_permission_granted"
    }
}
