package trigger.evaluator

import android.content.Context
import app.inapp2.TriggeredCampaignStore
import campaign.CampaignPath
import campaign.EvaluationModule
import campaign.FailureReason
import model.CampaignState
import model.SdkComponents
import org.json.JSONObject

/**
 * The trigger evaluator of one module: keeps the paths of the module's trigger campaigns (stored
 * by the repository, indexed by the cache manager) and evaluates each tracked event against them.
 * A campaign whose path is met goes to the module's store; an expired one is not evaluated, but
 * deleted and reported as failed.
 */
internal class CampaignHandler(
    val context: Context,
    val sdkInstance: SdkComponents,
    private val module: EvaluationModule,
) {
    private val pathManager = CampaignPathManager(sdkInstance)
    /**
     * Both are looked up on every use rather than held.
     */
    private val cacheManager get() = CacheInstanceProvider.getCacheManager(sdkInstance)
    private val repository get() = CacheInstanceProvider.getRepository(sdkInstance, context)

    /** Registers the module with the store that takes its results. */
    fun initialiseModule(store: TriggeredCampaignStore) {
        cacheManager.addModuleForCampaignEvaluation(module, store)
    }

    /**
     * Takes the module's trigger campaigns ([campaigns]: each with campaign_id, expiry_time and
     * trigger), keeps the paths already stored with their new expiry, stores the new ones, deletes
     * the others, rebuilds the cache and evaluates the events tracked meanwhile.
     */
    @Synchronized
    fun updateCampaignsForEvaluation(campaigns: List<JSONObject>) {
        // Holds the ids of every campaign built in this update. Any stored id missing from it is
        // deleted.
        val campaignIds = LinkedHashSet<String>()
        campaigns.forEach { campaign ->
            try {
                // A campaign that fails to build never reaches campaignIds, so it counts as
                // inactive and its stored path is deleted.
                val path = pathManager.buildPath(module, campaign)
                campaignIds.add(path.campaignId)
                if (repository.isCampaignPresent(path.campaignId)) {
                    sdkInstance.logger.log { "${TAG}updateCampaignsForEvaluation(): ${path.campaignId} already available in cache, will update the expiry time" }
                    // The stored path keeps its progress; only its expiry changes.
                    repository.updateCampaignExpiry(path.expiryTime, path.campaignId)
                } else {
                    sdkInstance.logger.log { "${TAG}updateCampaignsForEvaluation() : campaign not available, will add to evaluation list" }
                    repository.saveCampaignForModule(path)
                }
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "${TAG}updateCampaignsForEvaluation() : $campaign" }
            }
        }
        // Runs before the cache is rebuilt, so deleted campaigns never reach the cache.
        removeNonActiveCampaign(campaignIds)
        // Taken before the cache is cleared, which drops them too.
        val pendingEvents = ArrayList(cacheManager.moduleCaches[module]?.pendingEvents ?: emptyList())
        cacheManager.deleteCache(module)
        repository.getActiveCampaignsPathInfo(module).forEach { cacheManager.addCacheForCampaignPath(it) }
        // Marked available before pending events are replayed, so onEventPerformed evaluates them
        // instead of queueing them again.
        cacheManager.markEvaluationPathAvailable(module)
        sdkInstance.logger.log { "${TAG}updateCampaignsForEvaluation() : all campaign added to list" }
        cacheManager.removePendingCache(module)
        // Replayed in arrival order. @Synchronized is reentrant, so each nested call runs under
        // the lock already held.
        pendingEvents.forEach { onEventPerformed(it) }
    }

    private fun removeNonActiveCampaign(activeIds: Set<String>) {
        val nonActive = repository.getCampaignIdsForModule(module).filter { it !in activeIds }
        sdkInstance.logger.log { "${TAG}removeNonActiveCampaign() : non-active campaigns $nonActive" }
        nonActive.forEach { repository.deleteCampaign(it) }
    }

    /**
     * Evaluates a tracked event: it may complete paths waiting for it after their primary event,
     * and it may start or complete the paths whose primary event it is. Before the paths are built
     * the event waits in the cache.
     */
    @Synchronized
    fun onEventPerformed(event: CampaignState) {
        try {
            sdkInstance.logger.log { "${TAG}onEventPerformed() : event = $event" }
            if (!cacheManager.isEvaluationPathAvailable(module)) {
                sdkInstance.logger.log { "${TAG}onEventPerformed() : path not ready for evaluation, adding event to pending list" }
                cacheManager.addEventToPendingEvents(module, event)
                return
            }
            // An event without EVENT_ATTRIBUTES is matched against an empty object.
            val attributes = JSONObject(event.dataPoint).optJSONObject("EVENT_ATTRIBUTES") ?: JSONObject()
            val now = System.currentTimeMillis()
            val succeeded = LinkedHashMap<String, CampaignState>()
            val expired = LinkedHashSet<String>()
            val timedOut = LinkedHashSet<String>()
            // Secondary conditions are checked first, so a path the primary event started earlier
            // can be completed before the primary loop sees it.
            for (campaignId in cacheManager.getCampaignsForSecondaryEvent(module, event.name)) {
                val path = cacheManager.getCampaignPath(module, campaignId) ?: continue
                // A start time of -1 means no primary event has started this path, so it is not
                // waiting for a secondary event.
                if (path.startTime == -1L) continue
                if (path.expiryTime < now) {
                    expired.add(campaignId)
                } else if (now - path.startTime > path.maxReEvaluationTime) {
                    sdkInstance.logger.log { "${TAG}processEventForSecondaryCondition() : secondary path expired" }
                    // A path is timed out when, for example, its start is 1000, the limit is 60000
                    // and now is 62000, because 61000 exceeds 60000. It is reset and saved so that
                    // its primary event can start it again.
                    timedOut.add(campaignId)
                    pathManager.resetPath(path)
                    repository.saveCampaignForModule(path)
                } else if (pathManager.markMatchingSecondaryNodesForEvent(path, event.name, attributes)) {
                    complete(path, event, succeeded)
                }
            }
            for (campaignId in cacheManager.getCampaignsForPrimaryEvent(module, event.name)) {
                // A campaign this event has already completed is not also started by the same
                // event.
                if (campaignId in succeeded) continue
                val path = cacheManager.getCampaignPath(module, campaignId) ?: continue
                if (path.expiryTime < now) {
                    sdkInstance.logger.log { "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): campaign expired" }
                    expired.add(campaignId)
                } else if (pathManager.markMatchingPrimaryNodesForEvent(path, event.name, attributes)) {
                    if (pathManager.doesPathExistForCampaign(path)) {
                        complete(path, event, succeeded)
                    } else {
                        sdkInstance.logger.log { "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): campaign path not completed" }
                        // The start time and event are saved so that a later secondary event can
                        // complete the path within maxReEvaluationTime.
                        path.startTime = now
                        path.contextToBeEvaluated = event
                        repository.saveCampaignForModule(path)
                    }
                }
            }
            // Expired campaigns leave both the store and the cache, so no later event evaluates
            // them.
            expired.forEach {
                repository.deleteCampaign(it)
                cacheManager.getCampaignPaths(module).remove(it)
            }
            // Results are reported once per event, after both loops, with every matching id
            // together.
            if (expired.isNotEmpty()) cacheManager.notifyCampaignEvaluationFailed(module, FailureReason.CAMPAIGN_EXPIRED, expired)
            if (timedOut.isNotEmpty()) {
                cacheManager.notifyCampaignEvaluationFailed(module, FailureReason.SECONDARY_PATH_TIME_EXPIRED, timedOut)
            }
            if (succeeded.isNotEmpty()) cacheManager.notifyCampaignEvaluationSuccess(module, succeeded)
            sdkInstance.logger.log { "${TAG}onEventPerformed() : ${event.name} evaluation completed" }
        } catch (t: Throwable) {
            // If a failure happens partway through, nothing gathered so far for this event is
            // reported.
            sdkInstance.logger.log(1, t) { "${TAG}onEventPerformed() : " }
        }
    }

    private fun complete(path: CampaignPath, event: CampaignState, succeeded: MutableMap<String, CampaignState>) {
        sdkInstance.logger.log { "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): campaign evaluated with success" }
        succeeded[path.campaignId] = event
        // Reset and saved so the campaign can be triggered again from its primary event.
        pathManager.resetPath(path)
        repository.saveCampaignForModule(path)
    }

    private companion object {
        const val TAG = "TriggerEvaluator_1.3.1_CampaignHandler "
    }
}
