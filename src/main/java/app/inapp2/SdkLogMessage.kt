/*
 * Selects one of seven fixed in-app log strings by integer type, built only when the logger
 * invokes the provider.
 */
package app.inapp2

import functions.MessageProvider

internal class SdkLogMessage(
    private val owner: Any,
    private val type: Int
) :
    MessageProvider {

    override fun invoke(): Any {
        // Types 0 to 5 map one to one; any other type, say 7, yields the showTriggeredInApp
        // null-event text.
        return when (type) {
           0 ->"InApp_8.7.0_InAppModuleManager clearIsShowInAppCalledForInstanceCache() : "
            1 ->"InApp_8.7.0_ConfigurationChangeHandler handleInAppsOnOrientationChange() : Orientation of Activity is changed"
            2 ->"InApp_8.7.0_Evaluator getEligibleCampaignFromList() : Activity name is null cannot process campaigns"
            3 ->"InApp_8.7.0_InAppController removeContextBasedInAppsIfRequired() : "
            4 ->"InApp_8.7.0_TriggeredInAppHandler onAppOpen() : will try to process sdk initialisation"
            5 ->"InApp_8.7.0_ViewBuilder showNudgeInApp() : No Non-intrusive nudges to process"
            else -> "InApp_8.7.0_ViewBuilder showTriggeredInApp() : Event can't be null for triggered InApp."
        }
    }

    /**
     * INSTANCE is a shared type 0 provider for the clearIsShowInAppCalledForInstanceCache message.
     */
    companion object {
        val INSTANCE = SdkLogMessage(Unit,0)
    }
}
