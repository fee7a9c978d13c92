/*
 * Maps tags 0 to 12 to fixed log messages and every other tag to a default. Only the tag is
 * captured, so no call reads outside state or can throw.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class SessionExpiryLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // For example, tag 6 yields the success message of campaign evaluation, while tag 13 or
        // tag -1 yields the setUniqueId prefix from else.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onEventTracked() : Session expired."
            }
            1 -> {
                "PushBase_8.3.1_DatabaseMigrationHelper migratePushRepostCampaignsTable() : will migrate data"
            }
            2 -> {
                "Core_DeviceAddHandler registerDevice() : "
            }
            3 -> {
                "RichPush_5.1.1_ImageBannerBuilder buildCollapsedImageBanner() : Will try to build image banner template"
            }
            4 -> {
                "RichPush_5.1.1_TemplateBuilder buildTemplate() : Will attempt to build template."
            }
            // This has the same wording as the timer-template messages in
            // ForegroundAndMigrationLogSupplier and NodeMatchLogSupplier, and differs only in the
            // method named.
            5 -> {
                "RichPush_5.1.1_TimerTemplateBuilder buildExpandedProgressTemplate() : Does not have minimum text."
            }
            6 -> {
                "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): campaign evaluated with success"
            }
            7 -> {
                "InApp_8.7.0_InAppFileManager downloadAndSaveFiles() : "
            }
            8 -> {
                "InApp_8.7.0_ApiManager uploadTestInAppEvents(): Uploading Test InApp Events"
            }
            9 -> {
                "Core_RemoteConfigHandler syncConfig() : "
            }
            10 -> {
                "Core_DatabaseMigrationHelper migrateBatchDataTable() : migration completed"
            }
            // Returns only the method prefix, ending in a colon and space.
            11 -> {
                "Core_ApiManager deviceAdd() : "
            }
            12 -> {
                "Core_AuthorityHandler markAuthorityBlocked(): "
            }
            else -> {
                "Core_CoreController setUniqueId() : "
            }
        }
    }

}
