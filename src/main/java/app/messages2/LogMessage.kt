/*
 * Formats diagnostic log text on demand. An instance is a function object whose invoke picks a
 * fixed message by kind. Where the chosen message needs it, invoke interpolates source or casts it
 * to a specific type. The secondary constructor fixes kind to 6, which is the campaign-id message.
 */
package app.messages2

import android.app.Activity
import app.inapp.gif.GifContainerCreator
import app.inapp.view.ContainerCampaignHandler
import app.inapp.widget.WidgetViewCreator
import app.inapp2.InAppContext

/**
 * Builds one of several log messages; [kind] selects the message and [source] supplies its details.
 */
internal class LogMessage(
    private val source: Any?,
    private val kind: Int,
) : () -> String {

    /**
     * Drops context and stores params as source, so invoke prints the map through the params
     * getter.
     */
    constructor(
        context: InAppContext,
        params: LinkedHashMap<*, *>,
    ) : this(params, 6)

    /**
     * Kinds 5, 7, 8, 10 and 12 cast source, so a mismatched source throws ClassCastException only
     * at invoke time, not at construction. Kinds 2 and 9 only interpolate source, so a null source
     * prints as "null". Any kind outside 0 to 17 falls to the push-permission message.
     */
    override fun invoke(): String {
        return when (kind) {
            0 -> "Core_BatchHelper metaJson() : Building meta JSON."
            1 -> "RichPush_5.1.1_CarouselBuilder buildAutoStartCarousel() : Building auto start carousel."
            2 -> " shouldBuildTemplate() : template has expired $source."
            3 -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Show only in screen check has passed"
            4 -> "InApp_8.7.0_InAppController showTriggerInAppIfPossible() : "
            5 -> "InApp_8.7.0_InAppModuleManager onDestroyActivity(): " +
                (source as Activity).javaClass.name
            6 -> "InApp_8.7.0_ViewBuilder showTriggeredInApp() : campaign ids: $params"
            7 -> {
                val creator = source as ContainerCampaignHandler
                "${creator.tag} createInApp() : Will try to create in-app view for campaign-id: ${creator.payload.campaignId}"
            }
            8 -> "${(source as ContainerCampaignHandler).tag} createContainer() : "
            9 -> "InApp_8.7.0_ViewEngineUtils onClick() : Will execute actionType: $source"
            10 -> {
                val creator = source as WidgetViewCreator
                "${creator.tag} createView() : Will create video widget: ${creator.widget}"
            }
            11 -> "Core_InitialisationHandler loadConfigurationFromDisk(): "
            12 -> "${(source as GifContainerCreator).tag} create() : resizeable gif, creating container"
            13 -> "TriggerEvaluator_1.3.1_CampaignHandler processEventForSecondaryCondition() : will save the path"
            14 -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl getActiveCampaignsForModule() : "
            15 -> "InApp_8.7.0_LocalRepositoryImpl deleteInteractionData() : Deleting datapoints"
            16 -> "Core_LocalRepositoryImpl removeUserConfigurationOnLogout() : "
            17 -> "PushBase_8.3.1_NotificationHandler onNotificationClick() : "
            else -> "PushBase_8.3.1_PushHelper updatePushPermissionRequestCount(): 1"
        }
    }

    /**
     * Alias for source that only kind 6 reads. For example, a map with the single entry a to 1
     * prints as {a=1}.
     */
    private val params: Any?
        get() = source
}
