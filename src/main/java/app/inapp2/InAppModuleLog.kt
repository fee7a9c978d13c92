/*
 * Maps an integer type to one of seven fixed in-app log messages, which are returned only when a
 * logger invokes the provider.
 */
package app.inapp2

import functions.MessageProvider

internal class InAppModuleLog(
    private val owner: Any,
    private val type: Int
) :
    MessageProvider {

    override fun invoke(): Any {
        // Types 0 to 5 each pick one message; every other value, for example 6 or -1, falls to the
        // showTriggeredInApp text.
        return when (type) {
            0 -> "InApp_8.7.0_InAppModuleManager addInAppToViewHierarchy(): "
            1 -> "InApp_8.7.0_InAppModuleManager unRegisterActivity() : "
            2-> "InApp_8.7.0_Utils updateTestInAppCampaignIfExists() : Test Campaign not found in Meta Response"
            3-> "InApp_8.7.0_ConfigurationChangeHandler dismissNudgeCampaigns() : Dismissing Nudge InApp campaigns & Clearing Cache, shouldDismissInApp: false "
            4 ->"InApp_8.7.0_ViewBuilder getSelfHandledInApp() : "
            5->"InApp_8.7.0_ViewBuilder showGeneralInApp() : No suitable campaign found"
            else -> "InApp_8.7.0_ViewBuilder showTriggeredInApp() : Will build in-app."
        }
    }

    /**
     * Shared presets for types 0, 1 and 2, so callers can log those messages without allocating a
     * new provider.
     */
    companion object {
        val ADD_TO_HIERARCHY = InAppModuleLog(Unit,0)
        val UNREGISTER_ACTIVITY = InAppModuleLog(Unit , 1)
        val UPDATE_TEST_CAMPAIGN = InAppModuleLog(Unit,2)
    }
}
