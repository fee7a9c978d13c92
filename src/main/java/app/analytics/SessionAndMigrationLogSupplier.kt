/*
 * Picks one of fifteen constant log messages by tag, covering session creation, table migration,
 * config sync and similar steps, and returns a default for any other tag. Only the tag is stored,
 * so the same tag always yields the same text and invoke cannot fail.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class SessionAndMigrationLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // Tags 0 to 14 each have a branch. Tags 15, 42 and -1 all fall to else and return the
        // updateInstanceConfig prefix.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onEventTracked() : Source not processed yet, creating a new session."
            }
            1 -> {
                "Core_AuthorizationHandler onSdkStateChanged(): checks failed, cannot process further"
            }
            2 -> {
                "PushBase_8.3.1_DatabaseMigrationHelper migrateCampaignListTable() : will migrate data"
            }
            3 -> {
                "RichPush_5.1.1_CarouselBuilder buildSimpleCarousel() : Will attempt to build carousal notification."
            }
            4 -> {
                "RichPush_5.1.1_StylizedBasicTemplateBuilder buildCollapsedStylizedBasic() : Will try to build collapsed stylised basic template"
            }
            5 -> {
                "Core_UserAttributeHandler setAlias() : "
            }
            6 -> {
                "InApp_8.7.0_MoEInAppHelper showInApp() : Instance not initialised, cannot process further"
            }
            7 -> {
                "Core_EnvironmentHandler setupEnvironment() : "
            }
            8 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : proceeding with next nodes as trigger point is scheduled job"
            }
            9 -> {
                "TriggerEvaluator_1.3.1_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : will migrate data"
            }
            10 -> {
                "InApp_8.7.0_ApiManager fetchTestCampaign() : "
            }
            // The reason for skipping the call is fixed text. No app id value is read or embedded.
            11 -> {
                "Core_RemoteConfigHandler syncConfig() : App id missing cannot make config api call."
            }
            12 -> {
                "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : "
            }
            13 -> {
                "Core_DatabaseMigrationHelper migrateKeyStoreTable() : "
            }
            // No space precedes the colon here, unlike tag 14 of
            // ForegroundAndMigrationLogSupplier, so the two reportAdd messages differ by that one
            // character.
            14 -> {
                "Core_ApiManager reportAdd(): "
            }
            else -> {
                "Core_ComplianceHelper updateInstanceConfig() : "
            }
        }
    }

}
