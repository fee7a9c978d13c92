package app.inapp2

import android.content.Context
import app.inapp.api.ApiQueryBuilder
import device.CoreUtils
import device.DeviceInfo
import inapp.data.InAppCache
import inapp.data.InAppRepository
import inapp.repository.LocalRepositoryImpl
import inapp.test.TestInAppEventProcessor
import inapp.test.TestInAppHelper
import model.SdkComponents
import moengage.core.encryption.DeviceUtils
import inapp.repository.CampaignMapper
import java.util.LinkedHashMap

internal object InAppInstanceProvider {
    private val evaluators: MutableMap<String, Any> = LinkedHashMap()
    private val controllers: MutableMap<String, Any> = LinkedHashMap()
    private val viewEngines: MutableMap<String, Any> = LinkedHashMap()
    private val dataProviders: MutableMap<String, Any> = LinkedHashMap()
    private val campaignStores: MutableMap<String, Any> = LinkedHashMap()
    private val trackers: MutableMap<String, Any> = LinkedHashMap()
    private val testHelpers: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Every accessor ignores the instance's identity and uses one fixed key, so the first
     * SdkInstance passed in decides the object shared by all callers.
     */
    fun getEvaluator(sdkInstance: SdkComponents): InAppController =
        controllers["YOUR_APP_ID"] as InAppController? ?: synchronized(controllers) {
            val controller = controllers["YOUR_APP_ID"] as InAppController? ?: InAppController(
                sdkInstance
            )
            controllers["YOUR_APP_ID"] = controller
            controller
        }

    fun getController(sdkInstance: SdkComponents): PayloadEventProcessor =
        evaluators["YOUR_APP_ID"] as PayloadEventProcessor? ?: synchronized(evaluators) {
            val message = evaluators["YOUR_APP_ID"] as PayloadEventProcessor? ?: PayloadEventProcessor(sdkInstance)
            evaluators["YOUR_APP_ID"] = message
            message
        }

    fun getTracker(sdkInstance: SdkComponents): TestInAppEventProcessor =
        dataProviders["YOUR_APP_ID"] as TestInAppEventProcessor?
            ?: synchronized(InAppInstanceProvider::class.java) {
                val processor = dataProviders["YOUR_APP_ID"] as TestInAppEventProcessor?
                    ?: TestInAppEventProcessor(
                        sdkInstance
                    )
                dataProviders["YOUR_APP_ID"] = processor
                processor
            }

    fun getCampaignStore(sdkInstance: SdkComponents): TestInAppHelper =
        trackers["YOUR_APP_ID"] as TestInAppHelper? ?: synchronized(InAppInstanceProvider::class.java) {
            val helper = trackers["YOUR_APP_ID"] as TestInAppHelper? ?: TestInAppHelper(
                sdkInstance
            )
            trackers["YOUR_APP_ID"] = helper
            helper
        }

    fun getTestHelper(sdkInstance: SdkComponents, context: Context): TriggeredCampaignStore =
        testHelpers["YOUR_APP_ID"] as TriggeredCampaignStore? ?: synchronized(testHelpers) {
            val store = testHelpers["YOUR_APP_ID"] as TriggeredCampaignStore? ?: TriggeredCampaignStore(
                context,
                sdkInstance
            )
            testHelpers["YOUR_APP_ID"] = store
            store
        }

    fun getModule(sdkInstance: SdkComponents, context: Context): InAppRepository {
        // The application context is resolved first, so the cached repository does not hold the
        // caller's context.
        val context2 = DeviceInfo.getAppContext(context)
        return campaignStores["YOUR_APP_ID"] as InAppRepository? ?: synchronized(campaignStores) {
            val repository = campaignStores["YOUR_APP_ID"] as InAppRepository? ?: InAppRepository(
                LocalRepositoryImpl(
                    context2, DeviceUtils.getDataAccessor(sdkInstance, context2), sdkInstance
                ),
                CampaignMapper(
                    sdkInstance,
                    ApiQueryBuilder(sdkInstance, CoreUtils.getDefaultParams(
                        sdkInstance,
                        context2
                    ))
                ),
                sdkInstance
            )
            campaignStores["YOUR_APP_ID"] = repository
            repository
        }
    }

    fun getDataProvider(sdkInstance: SdkComponents): InAppCache =
        viewEngines["YOUR_APP_ID"] as InAppCache? ?: synchronized(viewEngines) {
            // The cache takes no arguments, so sdkInstance only matters as a parameter for
            // symmetry with the other accessors.
            val cache = viewEngines["YOUR_APP_ID"] as InAppCache? ?: InAppCache()
            viewEngines["YOUR_APP_ID"] = cache
            cache
        }

    private val deliveryLoggers: MutableMap<String, DeliveryLogger> = LinkedHashMap()

    fun getDeliveryLogger(sdkInstance: SdkComponents): DeliveryLogger = synchronized(deliveryLoggers) {
        deliveryLoggers.getOrPut("YOUR_APP_ID") { DeliveryLogger(sdkInstance) }
    }
}
