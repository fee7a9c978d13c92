/*
 * Maps a numeric id to a log message that is only produced when [invoke] runs. Most branches
 * return fixed text. The rest read [target], either by interpolating it directly or by casting it
 * to the type that branch expects, so each id must be paired with a matching target.
 */
package app.messages

import authorization.AuthorizationHandler
import database.DatabaseHelper
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.inapp.view.ContainerCampaignHandler
import app.inapp.view.HtmlViewEngine
import widgets.CloseButtonView
import widgets.RatingBarViewHolder

// Builds the log message selected by [id], reading its details from [target].
class LogMessageProviderWithArgs(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any>(0), () -> Any {

    /**
     * Reorders the arguments into the primary constructor and ignores the middle one.
     */
    constructor(id: Int, ignored: Any?, target: Any?) : this(target, id)

    override fun invoke(): Any = when (id) {
        0 -> "PushBase_8.3.1_Parser getText() : "
        // The retry count's value is cast to Number and converted with toInt, so a stored 3L
        // prints as 3 and 2.7 prints as 2.
        1 -> "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): Retry Count: ${((target as AuthorizationHandler).retryCount.value as Number).toInt()}"
        2 -> "PushBase_8.3.1_LocalRepositoryImpl updateNotificationClick() : Cannot update click, received time not present"
        3 -> "Core_DeviceAttributeHandler trackDeviceAttribute() : "
        4 -> "PushBase_8.3.1_PushMessageListener onNotificationCleared() : Callback for notification cleared."
        // Casts [target] to a non-null String, so a null or non-String target throws instead of
        // printing.
        5 -> "RichPush_5.1.1_IntentActionHandler handleProgressUpdateAction(): Notification Tag: ${target as String}"
        6 -> "Core_UserAttributeHandler syncIfRequired() : Unique id set, will sync data"
        7 -> "InApp_8.7.0_DeliveryLogger logEvaluationStageFailures() : campaignContext can't be null"
        8 -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay(): Minimum delay between same campaign check passed."
        9 -> "InApp_8.7.0_InAppController getSelfHandledInApps() : Meta sync has failed"
        10 -> "InApp_8.7.0_ViewBuilder getSelfHandledInApps() : Suitable InApp: $target"
        11 -> "InApp_8.7.0_ViewHandler getAutoDismissRunnableForCampaign() : "
        12 -> "InApp_8.7.0_BaseViewEngine setContainerMargin(): Updated InApp Container Margin dimensions : $target"
        13 -> "${(target as HtmlViewEngine).tag} handleBackPress() : on back button pressed"
        14 -> "${(target as ContainerCampaignHandler).tag} createInApp() : InApp creation complete, returning created view."
        15 -> "Core_InitialisationHandler onSdkInitialised() : "
        16 -> "${(target as CloseButtonView).tag} create(): scaling close button."
        17 -> "${(target as RatingBarViewHolder).tag} addAction() : Activity is null, Returning"
        18 -> "TriggerEvaluator_1.3.1_CampaignPathManager buildSecondaryTriggeredCondition() : "
        19 -> "TriggerEvaluator_1.3.1_CampaignPathManager doesPathExistForCampaign() : triggerPoint = $target"
        // Reads the BooleanRef's element at call time, so the message shows the holder's current
        // true or false value.
        20 -> "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingPrimaryNodesForEvent() : isNodeMarked = ${(target as Ref.BooleanRef).element}"
        21 -> "Core_ApplicationLifecycleHandler onAppClose() : "
        22 -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl saveCampaignForModule() : "
        23 -> "InApp_8.7.0_TestInAppEventProcessor processTestInAppEvent(): TestInAppCampaign Meta Not found, adding it to cache"
        24 -> "InApp_8.7.0_TestInAppHelper syncData() : Account or SDK Disabled."
        25 -> "Core_KeyValueStore put() : "
        26 -> "Core_BaseDao queryNumEntries() : "
        27 -> "${(target as DatabaseHelper).tag} createKeyValueTable() : "
        // Like the other fixed-text branches, this one ignores [target]. Any id past 28 or below
        // zero takes the else text that follows.
        28 -> "PushBase_8.3.1_ActionHandler callAction() : Not a call action."
        else -> "Core_UserIdentificationHandler handleUserIdentified() : "
    }
}
