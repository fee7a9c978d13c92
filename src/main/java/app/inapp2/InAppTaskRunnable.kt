/*
 * Runs one of three deferred actions, chosen by taskType, against an untyped owner, context and
 * payload. These are cast only inside run(), so mismatched arguments fail when the task executes,
 * not when it is built. Type 0 shows a nudge, type 1 forwards audio data through a dispatcher's
 * listener chain, and any other value wipes stored in-app data for a compliance type.
 */
package app.inapp2

import android.content.Context
import audio.AudioEventDispatcher
import compliance.ComplianceHelper
import compliance.SdkInstanceRegistry
import decoder.DecoderReuseResult
import listeners.ListenerRegistry
import media.TrackFormat
import model.ComplianceType
import platform.PlatformInfo
import position.InAppPosition

class InAppTaskRunnable(
    private val owner: Any,
    private val taskType: Int,
    private val context: Any?,
    private val payload: Any?
) :
    Runnable {
    override fun run() {
        when (taskType) {
            // Context and payload must be a Context and an InAppPosition; both casts are non-null,
            // so null arguments throw.
            0 -> (owner as InAppController).showNudgeIfPossible2(
                context as Context,
                payload as InAppPosition
            )
            1 -> {
                with(owner as AudioEventDispatcher) {
                    PlatformInfo.sdkVersion
                    // Both casts here allow null, so a null context or payload is passed on as
                    // null.
                    listener.`this$0`.r.p(
                        context as TrackFormat?,
                        payload as DecoderReuseResult?
                    )
                }
            }
            // Clears stored data for the given compliance type
            else -> {
                with(owner as ComplianceHelper) {
                    // This cast sits outside both try blocks, so a payload that is not a
                    // ComplianceType throws out of run().
                    val complianceType = payload as ComplianceType
                    try {
                        sdkInstance.logger.log(message = {
                            TAG + "handleWipeData(): clearing inapp meta for non-default instances."
                        })

                        val localRepository =
                            SdkInstanceRegistry.getRepository(sdkInstance, context as Context).localRepository
                        val repositorySdkInstance = localRepository.sdkInstance
                        // A failure in any of the four deletions is logged at level 1, and the
                        // later deletions are skipped. Cache clearing and the listener callback
                        // below still run.
                        try {
                            repositorySdkInstance.logger.log(message = { "clearData() : " })
                            localRepository.deleteCampaigns()
                            localRepository.deleteStats()
                            localRepository.deleteTestData()
                            localRepository.clearPreferences()
                        } catch (e: Throwable) {
                            repositorySdkInstance.logger.log(1, e, message = { "clearData() : " })
                        }

                        // GDPR wipes keep the in-memory cache. Any other type also nulls
                        // cachedData and clears the repository bound to the cache manager's own
                        // SDK instance and context.
                        if (complianceType != ComplianceType.GDPR) {
                            val cacheManager = SdkInstanceRegistry.getCacheManager(sdkInstance, context as Context)
                            val cacheSdkInstance = cacheManager.sdkInstance
                            cacheSdkInstance.logger.log(message = { "clearCache() : " })
                            cacheSdkInstance.logger.log(message = { "clearCache() : clearing cached data" })
                            cacheManager.cachedData = null
                            SdkInstanceRegistry.getRepository(cacheSdkInstance, cacheManager.context).clearData()
                        }

                        // The registered listener, if any, is told after clearing; a failure in
                        // the cache step skips this call and goes to the outer catch.
                        ListenerRegistry.listener?.onDataCleared()
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(1, e, message = {
                            TAG + "handleWipeData(): clearing inapp meta for non-default instances."
                        })
                    }
                }
            }
        }
    }
}
