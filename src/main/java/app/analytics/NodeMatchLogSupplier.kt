/*
 * Maps a tag to one of fifteen constant log messages, with a shared default for all other tags.
 * Nothing besides the tag is captured, so invoke never reads outside state and returns the same
 * string for the same tag on every call.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class NodeMatchLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // Tags 0 to 14 each select a branch. Tag 15 or any out-of-range value returns the
        // notification-settings message from else.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onLogout() : "
            }
            1 -> {
                "PushBase_8.3.1_DatabaseMigrationHelper migratePushRepostCampaignsTable() : "
            }
            2 -> {
                "Core_DeviceAddHandler registerToken() : pending or Another request already in progress"
            }
            3 -> {
                "RichPush_5.1.1_IntentActionHandler handleTimerExpiryAction() : "
            }
            4 -> {
                "RichPush_5.1.1_ImageBannerBuilder buildCollapsedImageBanner() : "
            }
            5 -> {
                "RichPush_5.1.1_TemplateBuilder buildTemplate() : Updated payload: "
            }
            6 -> {
                "RichPush_5.1.1_TimerTemplateBuilder buildExpandedTimerTemplate() : Does not have minimum text."
            }
            // Returns the same text as tag 3 of ComponentLogSupplier, so the logged line alone
            // does not show which supplier produced it.
            7 -> {
                "FCM_7.2.0_FcmController processToken() : "
            }
            8 -> {
                "RichPush_5.1.1_ImageManager isImageExist() : "
            }
            9 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : node not matched, continue with next primary node"
            }
            10 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingSecondaryNodesForEvent() : returning node is empty"
            }
            // The double space after the class name is part of the returned string.
            11 -> {
                "InApp_8.7.0_InAppFileManager  downloadAndSaveHtmlAssets() : "
            }
            12 -> {
                "InApp_8.7.0_DatabaseMigrationHelper migrateInAppStatsTable() : will migrate data"
            }
            13 -> {
                "InApp_8.7.0_AppOpenHandler onAppOpen() : "
            }
            14 -> {
                "Core_DatabaseMigrationHelper migrateDataPointsTable() : will migrate data"
            }
            else -> {
                "PushBase_8.3.1_PushHelper navigateToSettings() : "
            }
        }
    }

}
