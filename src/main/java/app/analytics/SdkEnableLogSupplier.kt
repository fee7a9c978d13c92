/*
 * Returns one of eight constant log messages chosen by tag, with a default for all other tags. No
 * data beyond the tag is captured, so results never vary.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class SdkEnableLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // Tags 0 to 7 have branches. Tag 8 and above, or any tag below 0, returns the
        // platform-check message from else.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onSdkEnabled() : "
            }
            1 -> {
                "RichPush_5.1.1_TemplateBuilder buildTemplate() : "
            }
            2 -> {
                "TriggerEvaluator_1.3.1_CampaignHandler deleteAllCampaignPaths() : "
            }
            // Tag 4 of SdkDisableLogSupplier returns only this method's prefix, but this branch
            // also states the false outcome.
            3 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesContainHasNotEvent() : no nodes available, returning false"
            }
            4 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : path found with primary events only"
            }
            5 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingSecondaryNodesForEvent() : calling for next nodes"
            }
            6 -> {
                "InApp_8.7.0_DatabaseMigrationHelper migrateInAppStatsTable() : "
            }
            7 -> {
                "Core_DatabaseMigrationHelper migrateDataPointsTable() : "
            }
            else -> {
                "PushBase_8.3.1_MoEPushHelper isFromMoEngagePlatform() : "
            }
        }
    }

}
