/*
 * Returns one of seventeen fixed log messages picked by tag, or a default message for every other
 * tag. It captures no data besides the tag, so each result is a constant string and invoke has no
 * side effects or failure cases. Because the class implements () -> String, it can stand in
 * wherever a string-producing function is accepted.
 */
package app.analytics

import kotlin.jvm.internal.Lambda

// Builds a log message lazily; tag selects which message is returned.
class ForegroundAndMigrationLogSupplier(owner: Any?, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        // Tags 0 to 16 map one-to-one to messages. Tag 17, tag 100 or any negative tag reaches
        // else and returns the lifecycle-observer registration message.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler onEventTracked() : App is in foreground, return"
            }
            1 -> {
                "Core_AuthorizationHandler onSdkStateChanged(): Will validate device if needed"
            }
            2 -> {
                "PushBase_8.3.1_DatabaseMigrationHelper migrateCampaignListTable() : migration completed"
            }
            // Like several branches here, this returns only a method prefix ending in a colon and
            // space, with no detail of its own.
            3 -> {
                "RichPush_5.1.1_IntentActionHandler handleAction() : "
            }
            4 -> {
                "RichPush_5.1.1_StylizedBasicTemplateBuilder buildCollapsedStylizedBasic() : Does not have minimum text."
            }
            5 -> {
                "RichPush_5.1.1_TimerTemplateBuilder buildCollapsedTimerTemplate() : Does not have minimum text."
            }
            6 -> {
                "Core_UserAttributeHandler setUniqueId()"
            }
            7 -> {
                "InApp_8.7.0_MoEInAppHelper showNudge() : Instance not initialised, cannot process further"
            }
            8 -> {
                "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : path found for secondary events"
            }
            9 -> {
                "TriggerEvaluator_1.3.1_Evaluator evaluateCampaign(): campaign expired"
            }
            10 -> {
                "TriggerEvaluator_1.3.1_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : migration completed"
            }
            11 -> {
                "Core_RemoteConfigHandler syncConfig() : Will try to Syncing config"
            }
            12 -> {
                "InApp_8.7.0_UpdateCampaignState update() : "
            }
            13 -> {
                "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : Closing cursor"
            }
            14 -> {
                "Core_ApiManager reportAdd() : "
            }
            15 -> {
                "Core_AuthorityHandler markAuthorityBlocked(): changing authority state"
            }
            // The string keeps its trailing space, so a log line built from it ends with
            // whitespace.
            16 -> {
                "Core_EncryptionHandler setUpStorage(): disabling storage encryption "
            }
            else -> {
                "Core_CoreController registerProcessLifecycleObserver() : "
            }
        }
    }

}
