/*
 * Returns one of seven fixed in-app log strings chosen by type; type 0 also appends the current
 * isShowInAppCalledForInstanceCache value.
 */
package app.inapp2

import functions.MessageProvider

internal class ViewBuilderLog(
    private val owner: Any,
    private val type: Int
) :
    MessageProvider {

    override fun invoke(): Any {
        return when (type) {
            // The cache is read when invoke runs, so the logged value is its state at log time,
            // not at construction.
            0 -> "InApp_8.7.0_InAppModuleManager clearIsShowInAppCalledForInstanceCache() : clearing.. " + InAppModuleManager.isShowInAppCalledForInstanceCache
            1 -> "InApp_8.7.0_Utils isCampaignValidInContext() : campaign context is empty"
            2 -> "InApp_8.7.0_ConfigurationChangeHandler onConfigurationChanged() : false "
            3 -> "InApp_8.7.0_InAppController removeContextBasedInAppsIfRequired() : activity instance can't be null "
            4 -> "InApp_8.7.0_ViewBuilder getSelfHandledInApps() : "
            5 -> "InApp_8.7.0_ViewBuilder showNudgeInApp() : filtering nudges start"
            else -> "InApp_8.7.0_ViewBuilder showTriggeredInApp() : Campaign payload is null"
        }
    }

    /**
     * Shared presets: CAMPAIGN_VALID yields the type 0 text and CONTEXT_EMPTY the type 1 text.
     */
    companion object {
        val CAMPAIGN_VALID = ViewBuilderLog(Unit,0)
        val CONTEXT_EMPTY = ViewBuilderLog(Unit,1)
    }
}
