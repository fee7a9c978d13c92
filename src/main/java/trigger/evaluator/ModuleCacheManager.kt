package trigger.evaluator

import app.inapp2.EvaluationFailedLogMessage
import app.inapp2.EvaluationFailedTask
import app.inapp2.TriggeredCampaignStore
import campaign.CampaignPath
import campaign.EvaluationModule
import campaign.FailureReason
import campaign.PathNode
import campaign.PathType
import campaign.TriggerPoint
import errors.CacheMissException
import model.CampaignState
import model.SdkComponents
import java.util.Stack

/**
 * Holds per-module caches keyed by EvaluationModule; every accessor throws CacheMissException when
 * the module has no entry, which addModuleForCampaignEvaluation creates.
 */
internal class ModuleCacheManager(val sdkInstance: SdkComponents) {

    /**
     * Insertion-ordered, so iterating modules follows the order in which their caches were
     * registered.
     */
    val moduleCaches: LinkedHashMap<EvaluationModule, ModuleCache> = LinkedHashMap()

    fun addCacheForCampaignPath(campaignPath: CampaignPath) {
        sdkInstance.logger.log {
            "${TAG}addCacheForCampaignPath() : ${campaignPath.campaignId}"
        }

        // The path is only indexed if its module already has a cache; otherwise nothing is stored
        // and the caller gets CacheMissException.
        val moduleCache = moduleCaches[campaignPath.module] ?: throw CacheMissException()
        moduleCache.sdkInstance.logger.log { "${TAG}addCacheForCampaignPath() : $campaignPath" }

        // Walk the path tree and index the campaign under each primary and secondary event.
        val nodes = Stack<PathNode>()
        // Depth-first over every root; a tree with no roots indexes nothing but still records the
        // path as pending.
        nodes.addAll(campaignPath.nodes)

        while (nodes.isNotEmpty()) {
            val pathNode = nodes.pop()
            when (pathNode.pathType) {
                PathType.PRIMARY_EVENT -> {
                    // Reuses the existing set so a campaign reached from several nodes with the
                    // same event is stored once, in first-seen order.
                    val campaignIds = moduleCache.primaryEvent2Path[pathNode.value] ?: LinkedHashSet()
                    campaignIds.add(campaignPath.campaignId)
                    moduleCache.primaryEvent2Path[pathNode.value] = campaignIds
                }

                PathType.SECONDARY_EVENT -> {
                    val campaignIds = moduleCache.secondaryEvent2Path[pathNode.value] ?: LinkedHashSet()
                    campaignIds.add(campaignPath.campaignId)
                    moduleCache.secondaryEvent2Path[pathNode.value] = campaignIds
                }

                else -> {}
            }
            pathNode.children.forEach { child ->
                nodes.push(child)
            }
        }

        // A second call with the same campaignId replaces the earlier path, while event sets keep
        // ids from both.
        moduleCache.pendingCampaignPaths[campaignPath.campaignId] = campaignPath
    }

    /**
     * Registers [module] for evaluation with the store that takes its results; an existing cache
     * of the module is kept.
     */
    fun addModuleForCampaignEvaluation(module: EvaluationModule, triggeredCampaignStore: TriggeredCampaignStore) {
        sdkInstance.logger.log { "${TAG}addModuleForCampaignEvaluation() : module = $module" }
        synchronized(moduleCaches) {
            if (moduleCaches[module] == null) moduleCaches[module] = ModuleCache(sdkInstance, triggeredCampaignStore)
        }
    }

    /** The ids of the campaigns whose path starts with [event]. */
    fun getCampaignsForPrimaryEvent(module: EvaluationModule, event: String): Set<String> {
        sdkInstance.logger.log(message = PrimaryEventLogMessage(this, module, event))
        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        return moduleCache.primaryEvent2Path[event] ?: emptySet()
    }

    /** The ids of the campaigns whose path waits for [event] after its primary event. */
    fun getCampaignsForSecondaryEvent(module: EvaluationModule, event: String): Set<String> {
        sdkInstance.logger.log {
            "${TAG}getCampaignsForSecondaryEvent() : module = $module, event = $event"
        }
        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        return moduleCache.secondaryEvent2Path[event] ?: emptySet()
    }

    fun addCampaignToPendingCampaigns(
        module: EvaluationModule,
        triggeredEvent: String,
        triggerPoint: TriggerPoint,
    ) {
        sdkInstance.logger.log {
            "${TAG}addCampaignToPendingCampaigns() : module = $module, campaignId = $triggeredEvent, triggerPoint = $triggerPoint"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        // Keyed by triggeredEvent, so a later call for the same key overwrites the earlier
        // TriggerPoint.
        moduleCache.pendingCampaignReferences[triggeredEvent] = triggerPoint
    }

    /**
     * Add the given [event] to the pending events of the given [EvaluationModule] to evaluate later.
     * */
    fun addEventToPendingEvents(module: EvaluationModule, event: CampaignState) {
        sdkInstance.logger.log {
            "${TAG}addEventToPendingEvents() : module = $module, event = $event"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        // Events accumulate in arrival order; duplicates are kept.
        moduleCache.pendingEvents.add(event)
    }

    fun deleteCache(module: EvaluationModule) {
        sdkInstance.logger.log {
            "${TAG}deleteCache() : module = $module"
        }
        // Clears contents but keeps the ModuleCache entry, so later calls for this module do not
        // throw.
        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        moduleCache.primaryEvent2Path.clear()
        moduleCache.secondaryEvent2Path.clear()
        moduleCache.pendingCampaignPaths.clear()
        moduleCache.pendingCampaignReferences.clear()
        moduleCache.pendingEvents.clear()
        // Evaluation stays unavailable until markEvaluationPathAvailable is called after the paths
        // are rebuilt.
        moduleCache.isEvaluationPossible = false
    }

    /**
     * Return the [Map] of campaignIds and their relevant [CampaignPath].
     */
    fun getCampaignPaths(module: EvaluationModule): LinkedHashMap<String, CampaignPath> {
        sdkInstance.logger.log {
            "${TAG}getCampaignPaths(): $module"
        }
        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        // Returns the live map, not a copy; changes made by the caller alter the cache.
        return moduleCache.pendingCampaignPaths
    }

    /**
     * Return the [CampaignPath] associated with the given [campaignId] for the given [module].
     */
    fun getCampaignPath(module: EvaluationModule, campaignId: String): CampaignPath? {
        sdkInstance.logger.log {
            "${TAG}getCampaignPath() : module = $module, campaignId = $campaignId"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        return moduleCache.pendingCampaignPaths[campaignId]
    }

    /**
     * Return the [Map] of campaignId and its relevant [TriggerPoint].
     */
    fun getPendingCampaigns(module: EvaluationModule): LinkedHashMap<String, TriggerPoint> {
        sdkInstance.logger.log {
            "${TAG}getPendingCampaigns(): $module"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        // Returns the live map, so removePendingCache also empties any reference a caller still
        // holds.
        return moduleCache.pendingCampaignReferences
    }

    /**
     * Return true if the evaluation path cache has been built for the given [module] or false
     * otherwise.
     */
    fun isEvaluationPathAvailable(module: EvaluationModule): Boolean {
        sdkInstance.logger.log {
            "${TAG}isEvaluationPathAvailable() : module = $module"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        return moduleCache.isEvaluationPossible
    }

    /**
     * Call this function when the campaigns list given for evaluation cannot be evaluated.
     */
    fun notifyCampaignEvaluationFailed(
        module: EvaluationModule,
        failureReason: FailureReason,
        campaignIdList: Set<String>,
    ) {
        sdkInstance.logger.log {
            "${TAG}notifyCampaignEvaluationFailed() : module = $module, failureReason = $failureReason, campaignIds = $campaignIdList"
        }

        // The failure is logged and handed to the store's task handler instead of being processed
        // on this thread.
        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        val campaignStore = moduleCache.triggeredCampaignStore
        val storeSdkInstance = campaignStore.sdkInstance ?: sdkInstance
        storeSdkInstance.logger.log(
            message = EvaluationFailedLogMessage(campaignStore, failureReason, campaignIdList)
        )
        storeSdkInstance.taskHandler.execute(
            EvaluationFailedTask(failureReason, 0, campaignStore, campaignIdList)
        )
    }

    /**
     * Call this function when the campaigns are successfully evaluated.
     */
    fun notifyCampaignEvaluationSuccess(
        module: EvaluationModule,
        campaignStates: Map<String, CampaignState>,
    ) {
        sdkInstance.logger.log {
            "${TAG}notifyCampaignEvaluationSuccess() : module = $module, campaignIds = $campaignStates"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        moduleCache.triggeredCampaignStore.markSuccess(campaignStates)
    }

    /**
     * Remove the pending campaigns and pending events for the given [module].
     */
    fun removePendingCache(module: EvaluationModule) {
        sdkInstance.logger.log {
            "${TAG}removePendingCache() : module = $module"
        }

        // Only pending references and events go; indexed paths and the availability flag stay.
        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        moduleCache.pendingCampaignReferences.clear()
        moduleCache.pendingEvents.clear()
    }

    /**
     * Mark the given [module] as ready for evaluation.
     */
    fun markEvaluationPathAvailable(module: EvaluationModule) {
        sdkInstance.logger.log {
            "${TAG}markEvaluationPathAvailable() : module = $module"
        }

        val moduleCache = moduleCaches[module] ?: throw CacheMissException()
        moduleCache.isEvaluationPossible = true
    }

    companion object {
        private const val TAG = "TriggerEvaluator_1.3.1_ModuleCacheManager "
    }
}
