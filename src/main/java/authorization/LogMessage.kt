/*
 * Maps an integer case number to one of a fixed set of log message strings and returns it when
 * invoked, so it can serve as a () -> String message supplier.
 */
package authorization

internal class LogMessage(obj: Any, private val number: Int) : () -> String {
    override fun invoke(): String {
        // Each of cases 0 to 22 returns constant text, so repeated calls give the same string. Any
        // other number, negative or above 22, returns the else message.
        return when (number) {
            0 -> { "Core_AuthorizationHandler getToken(): Authorization is not enabled" }
            1 -> { "RichPush_5.1.1_CarouselBuilder buildSimpleCarousel() : Does not have minimum text." }
            2 -> { "RichPush_5.1.1_ImageBannerBuilder buildExpandedImageBannerText() : " }
            3 -> { "RichPush_5.1.1_TimerTemplateBuilder buildCollapsedProgressTemplate() : Does not have minimum text." }
            4 -> { "InApp_8.7.0_MoEInAppHelper showInApp() : Instance not initialised, cannot process further" }
            5 -> { "InApp_8.7.0_InAppController onLogoutComplete() : " }
            6 -> { "InApp_8.7.0_InAppController terminateAndStartNewSessionIfRequired() : Terminating Existing Session and Starting new session" }
            7 -> { "InApp_8.7.0_ViewBuilder getSelfHandledInApp() : Payload null" }
            8 -> { "InApp_8.7.0_ViewBuilder showGeneralInApp() : " }
            9 -> { "InApp_8.7.0_ViewBuilder showTriggeredInApp() : Delayed campaign, scheduling campaign" }
            10 -> { "Core_EnvironmentHandler setupEnvironment() : data cleared." }
            11 -> { "TriggerEvaluator_1.3.1_CampaignHandler removeNonActiveCampaign() : " }
            12 -> { "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : node matched, checking for other path if any" }
            13 -> { "TriggerEvaluator_1.3.1_CampaignPathManager resetNonMatchingPrimaryEvent() : node matched" }
            14 -> { "InApp_8.7.0_ApiManager fetchCampaignsPayload() : " }
            15 -> { "Core_RemoteConfigHandler syncConfig() :" }
            16 -> { "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : migration completed" }
            17 -> { "Core_DatabaseMigrationHelper migrateKeyStoreTable() : migration completed" }
            18 -> { "Core_ApiManager reportAdd(): " }
            19 -> { "Core_AuthorityHandler isAuthorityBlocked(): " }
            20 -> { "Core_EncryptionHandler setUpStorage(): " }
            21 -> { "Core_MigrationHandler migrateDatabase():" }
            22 -> { "PushBase_8.3.1_ActionHandler onActionPerformed() : " }
            else -> { "Core_CoreController registerProcessLifecycleObserver() : Moving to main thread to register." }
        }
    }
}
