/*
 * Selects one of eleven constant log messages by tag, or a logout message for any tag outside 0 to
 * 10. The only state is the tag, so each call is a plain lookup with no casts or field reads that
 * could fail.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class SdkDisableLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // Tag 11 is the first value to reach else, and negative tags land there too.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onSdkDisabled() : "
            }
            1 -> {
                "RichPush_5.1.1_ImageBannerBuilder buildExpandedImageBanner() : Will try to build image banner."
            }
            2 -> {
                "RichPush_5.1.1_TemplateBuilder buildTemplate() : Will add big text to notification"
            }
            3 -> {
                "TriggerEvaluator_1.3.1_CampaignHandler updateCampaignsForEvaluation() : campaign added in evaluation list"
            }
            4 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesContainHasNotEvent() : "
            }
            // This step of the path check has its own tag here, while the path-found outcomes of
            // the same method sit under tags in the sibling suppliers.
            5 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : node matched, checking for next nodes"
            }
            6 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingSecondaryNodesForEvent() : primary node not marked, checking for other primary node if any"
            }
            7 -> {
                "InApp_8.7.0_DatabaseMigrationHelper migrateInAppStatsTable() : migration completed"
            }
            8 -> {
                "Core_DatabaseMigrationHelper migrateDataPointsTable() : migration completed"
            }
            9 -> {
                "PushBase_8.3.1_ActionHandler copyAction() : Not a copy action"
            }
            // The false in this message is fixed text, not a value read at call time.
            10 -> {
                "Core_ComplianceHelper disableSdk(): isAsyncOperation: false"
            }
            else -> {
                "Core_CoreController logoutUser() : "
            }
        }
    }

}
