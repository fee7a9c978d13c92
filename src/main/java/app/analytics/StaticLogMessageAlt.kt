/*
 * Lazily supplies one fixed log string chosen by type, so the text is only produced if the logger
 * invokes the supplier.
 */
package app.analytics

/**
 * type is read on every invoke. Values 0 to 16 select their own message, and any other value,
 * negative or above 16, selects the last one.
 */
class StaticLogMessageAlt(owner: Any?, val type: Int) : () -> String {
    override fun invoke(): String {
        // For example, type 0 returns the onAppClose prefix, while type 17 or -1 both return the
        // "Registering observer." message. Each caller must pass the number that matches its own
        // message.
        when (type) {
            0 -> return "Core_AnalyticsHandler onAppClose() : "
            1 -> return "Core_PropertiesBuilder putAttrLocation() "
            2 -> return "RichPush_5.1.1_ImageBannerBuilder buildExpandedImageBannerText() : Will try to build image banner text."
            3 -> return "Core_UserAttributeHandler setAlias() : Data tracking is disabled"
            4 -> return "Core_EnvironmentHandler setupEnvironment() : No environment saved, will not switch"
            5 -> return "TriggerEvaluator_1.3.1_CampaignHandler deleteAllCampaignPaths() : campaigns deleted"
            6 -> return "TriggerEvaluator_1.3.1_CampaignHandler onSdkInitialised() : secondary path expired"
            7 -> return "TriggerEvaluator_1.3.1_CampaignHandler updateCampaignsForEvaluation() : all campaign added to list"
            8 -> return "TriggerEvaluator_1.3.1_CampaignPathManager doesContainHasNotEvent() : no hasNot event found"
            9 -> return "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : eventType hasExecuted"
            10 -> return "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingSecondaryNodesForEvent() : calling for next nodes"
            11 -> return "InApp_8.7.0_DatabaseMigrationHelper migrateInAppV3Table() : migration completed"
            12 -> return "InApp_8.7.0_ShowTestInApp show() : Empty campaign id. Cannot show test in-app."
            13 -> return "Core_DatabaseMigrationHelper migrateDeviceAttributesTable() : migration completed"
            14 -> return "Core_ApiManager configApi() : "
            15 -> return "Core_MigrationHandler migrate() : migration completed"
            16 -> return "Core_ComplianceHelper enableSdk(): isAsyncOperation: false"
            else -> return "Core_CoreController registerActivityLifecycle() : Registering observer."
        }
    }
}
