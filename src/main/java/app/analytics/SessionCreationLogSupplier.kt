/*
 * Returns one of nineteen constant log messages selected by tag, and a default message for every
 * other tag. The class holds no data besides the tag, so each invoke is a plain lookup without
 * casts or field reads. Several methods named here also appear under tags in the sibling
 * suppliers, where each tag gives the text for a different step of that method.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class SessionCreationLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // Tags 0 to 18 map to branches. Tag 19 and beyond, or any negative tag, returns the
        // setAlias prefix from else.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onEventTracked() : No existing session, creating new one."
            }
            1 -> {
                "PushBase_8.3.1_DatabaseMigrationHelper migrateCampaignListTable() : "
            }
            2 -> {
                "Core_DeviceAddHandler registerDevice() : Device add is already in progress, will not make another call."
            }
            3 -> {
                "RichPush_5.1.1_CarouselBuilder buildSimpleCarousel() : "
            }
            4 -> {
                "RichPush_5.1.1_StylizedBasicTemplateBuilder buildCollapsedStylizedBasic() : "
            }
            // The list of supported types is fixed text. Neither the rejected value nor its type
            // is included, so the input does not appear in this message.
            5 -> {
                "Core_UserAttributeHandler setUniqueId() : Not a supported Datatype. Supported Data-types: String, Int, Long, Double."
            }
            6 -> {
                "InApp_8.7.0_BaseViewEngine setContainerMargin(): Setting Margin not required in Portrait Mode"
            }
            7 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : no path exist"
            }
            8 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingPrimaryNodesForEvent() : node matched"
            }
            9 -> {
                "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): secondary path expired"
            }
            10 -> {
                "TriggerEvaluator_1.3.1_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : "
            }
            11 -> {
                "InApp_8.7.0_ApiManager uploadStats() : "
            }
            12 -> {
                "Core_RemoteConfigHandler syncConfig() : SDK Disabled."
            }
            // The batch table migration messages are split by stage. This supplier gives the
            // start, SessionExpiryLogSupplier tag 10 gives the completion, and
            // PrimaryNodeLogSupplier tag 8 gives the bare prefix.
            13 -> {
                "Core_DatabaseMigrationHelper migrateBatchDataTable() : will migrate data"
            }
            14 -> {
                "Core_ApiManager sendLog() : "
            }
            15 -> {
                "Core_AuthorityHandler markAuthorityBlocked(): adding authority in blacklisted authorities"
            }
            16 -> {
                "PushBase_8.3.1_NotificationBuilder setNotificationLargeIcon(): Setting Large Icon Failed."
            }
            17 -> {
                "PushBase_8.3.1_PushHelper handleNotificationCancelled() : "
            }
            18 -> {
                "PushBase_8.3.1_PushProcessor serverSyncIfRequired() : "
            }
            else -> {
                "Core_CoreController setAlias() : "
            }
        }
    }

}
