/*
 * Returns a fixed log message for tags 0 to 9 and a default message for every other tag. Only the
 * tag is captured, so results never vary between calls.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class PrimaryNodeLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // For example, tag 4 yields the primary-node processing message, while tag 10 or tag -3
        // yields the setUserAttribute message from else.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onEventTracked() : "
            }
            1 -> {
                "PushBase_8.3.1_DatabaseMigrationHelper migratePushRepostCampaignsTable() : migration completed"
            }
            2 -> {
                "Core_DeviceAddHandler registerToken() : "
            }
            3 -> {
                "TriggerEvaluator_1.3.1_CampaignHandler updateCampaignsForEvaluation() : campaign not available, will add to evaluation list"
            }
            4 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : processing primary node"
            }
            5 -> {
                "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): campaign path not completed"
            }
            // Branches like this one return just a method prefix ending in a colon and space, with
            // no detail of their own.
            6 -> {
                "InApp_8.7.0_ApiManager uploadTestInAppEvents() : "
            }
            7 -> {
                "InApp_8.7.0_AppOpenHandler onAppOpen() : Processing app open"
            }
            8 -> {
                "Core_DatabaseMigrationHelper migrateBatchDataTable() : "
            }
            9 -> {
                "PushBase_8.3.1_PushHelper navigateToNotificationSettings(): "
            }
            else -> {
                "Core_CoreController setUserAttribute() : "
            }
        }
    }

}
