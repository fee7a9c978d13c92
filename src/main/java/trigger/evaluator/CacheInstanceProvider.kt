/*
 * Lazily creates and hands out one shared CampaignHandler, ModuleCacheManager and
 * TriggerRepository, each kept in its own map. Each getter first reads its map without a lock; on
 * a miss it locks that same map, checks again and only then builds and stores the object, so
 * concurrent first calls end up sharing one instance. The repository wraps a RestClient built over
 * the database provider for the given components.
 */
package trigger.evaluator

import android.content.Context
import campaign.EvaluationModule
import model.SdkComponents
import moengage.core.encryption.DeviceUtils
import repository.RestClient
import trigger.evaluator2.TriggerRepository

internal object CacheInstanceProvider {
    val repositories: MutableMap<String, TriggerRepository> = mutableMapOf()
    val cacheManagers: MutableMap<String, ModuleCacheManager> = mutableMapOf()
    val evaluators: MutableMap<String, CampaignHandler> = mutableMapOf()

    fun getEvaluator(
        context: Context,
        sdkInstance: SdkComponents,
        module: EvaluationModule,
    ): CampaignHandler {
        // The key is a fixed string, so the first handler built is returned for every later
        // module, context and sdkInstance.
        val instanceId = "YOUR_APP_ID"
        return evaluators[instanceId] ?: synchronized(evaluators) {
            evaluators[instanceId] ?: CampaignHandler(
                context,
                sdkInstance,
                module
            ).also {
                evaluators.put(instanceId, it)
            }
        }
    }

    fun getCacheManager(sdkInstance: SdkComponents): ModuleCacheManager {
        val instanceId = "YOUR_APP_ID"
        return cacheManagers[instanceId] ?: synchronized(cacheManagers) {
            cacheManagers[instanceId] ?: ModuleCacheManager(sdkInstance).also {
                cacheManagers.put(instanceId, it)
            }
        }
    }

    fun getRepository(sdkInstance: SdkComponents, context: Context): TriggerRepository {
        val instanceId = "YOUR_APP_ID"
        return repositories[instanceId] ?: synchronized(repositories) {
            repositories[instanceId] ?: TriggerRepository(
                sdkInstance, RestClient(
                    context,
                    DeviceUtils.getDatabaseProvider(sdkInstance, context),
                    sdkInstance
                )
            ).also {
                repositories.put(instanceId, it)
            }
        }
    }
}
