/*
 * Lazily supplies one fixed log string chosen by type, so the text is only produced if the logger
 * invokes the supplier.
 */
package app.analytics

/**
 * type is read on every invoke. Values 0 to 19 select their own message, and any other value,
 * negative or above 19, selects the last one.
 */
class StaticLogMessage(owner: Any?, val type: Int) : () -> String {
    override fun invoke(): String {
        // For example, type 0 returns the deleteUserSession prefix, while type 20 or -1 both
        // return the registerActivityLifecycle "Observer registered" message. The strings come
        // from several modules, so each caller must pass the number of its own message.
        when (type) {
            0 -> return "Core_AnalyticsHandler deleteUserSession() : "
            1 -> return "Core_PropertiesBuilder putAttrDate() "
            2 -> return "RichPush_5.1.1_Evaluator getCollapsedType() : "
            3 -> return "RichPush_5.1.1_ImageBannerBuilder buildExpandedImageBanner() : "
            4 -> return "Core_UserAttributeHandler setAlias()"
            5 -> return "InApp_8.7.0_ConfigurationChangeHandler saveLastInAppShownData() : resetting"
            6 -> return "InApp_8.7.0_InAppController clearData() : "
            7 -> return "InApp_8.7.0_InAppController onAppBackground() : Instance no longer initialised, will not sync data."
            8 -> return "InApp_8.7.0_TriggeredInAppHandler processPendingCampaignsIfAny() : will process all pending campaign"
            9 -> return "InApp_8.7.0_ViewBuilder showNudgeInApp() : "
            10 -> return "TriggerEvaluator_1.3.1_CampaignHandler deleteAllCampaignPaths() : deleting campaigns & cancelling th scheduled job"
            11 -> return "TriggerEvaluator_1.3.1_CampaignPathManager doesContainHasNotEvent() : event type hasNot, returning true"
            12 -> return "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : processing secondary node"
            13 -> return "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingSecondaryNodesForEvent() : nodes matched"
            14 -> return "InApp_8.7.0_DatabaseMigrationHelper migrateInAppV3Table() : will migrate data"
            15 -> return "InApp_8.7.0_ShowTestInApp show() : processing test in-app"
            16 -> return "Core_DatabaseMigrationHelper migrateDeviceAttributesTable() : will migrate data"
            17 -> return "Core_ApiManager authorizeDevice() : "
            18 -> return "Core_MigrationHandler migrate() : migration started"
            19 -> return "Core_ComplianceHelper disableSdk() : "
            else -> return "Core_CoreController registerActivityLifecycle() : Observer registered"
        }
    }
}
