/*
 * Maps a numeric id to a log message that is only built when [invoke] runs, so a logger that skips
 * the message never pays for the string building. Most branches are fixed text. Others interpolate
 * [target], either through its toString or after casting it to the type the branch expects, so the
 * caller must pair each id with a matching target.
 */
package app.messages

import campaigns.Campaign
import database.DatabaseHelper
import debugger.DebuggerController
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import push.notification.NotificationBuilder
import remote.StatsUploadRequest
import richpush.CarouselBuilder
import app.inapp.view.HtmlViewEngine
import widgets.GifData
import widgets.RatingBarViewHolder

// Builds the log message selected by [id], reading its details from [target].
class LogMessageProvider(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any>(0), () -> Any {

    /**
     * Same as the primary constructor with the arguments reordered; the middle argument is
     * dropped.
     */
    constructor(id: Int, ignored: Any?, target: Any?) : this(target, id)

    /**
     * Every branch is evaluated at call time. Any id above 28 or below zero takes the else text.
     */
    override fun invoke(): Any = when (id) {
        0 -> "PushBase_8.3.1_Parser actionButtonsFromJson() : "
        1 -> "PushBase_8.3.1_LocalRepositoryImpl storeCampaignId() : "
        // Reads the LongRef's element when the message is built, not when the provider was
        // created. If the holder is set to 900 before logging, 900 is printed.
        2 -> "Core_DataUtils getBackgroundSyncInterval() : Sync Interval: ${(target as Ref.LongRef).element}"
        3 -> "Core_DeviceAddHandler deviceAdd() : "
        4 -> "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute already sent once will not be sent again."
        5 -> "PushBase_8.3.1_PushMessageListener isNotificationRequired() : "
        6 -> "RichPush_5.1.1_RichPushTimerUtils setupProgressbarComponentsIfRequired(): progressProperties: $target"
        7 -> "Core_BatchHelper appendSessionInfo() : Appending Session Info to meta."
        8 -> "RichPush_5.1.1_CarouselBuilder buildSimpleCarousel() : Template: ${(target as CarouselBuilder).template.carouselUiTemplate}"
        9 -> "InApp_8.7.0_DeliveryLogger logEvaluationStageFailures() : logging evaluation stage failures"
        10 -> "InApp_8.7.0_InAppController getSelfHandledInApps() : Fetching Multiple Self Handled InApps"
        11 -> "InApp_8.7.0_InAppController removeContextBasedInAppsIfRequired() : will validate context for  ${(target as Campaign).campaignMeta.campaignId}"
        12 -> "InApp_8.7.0_BaseViewEngine setContainerMargin(): ViewCreationMeta : ${(target as HtmlViewEngine).viewCreationMeta}"
        // Interpolates [target] through toString, so any type, or null, is accepted without a
        // cast.
        13 -> "InApp_8.7.0_ViewEngineUtils alignContainer() : alignment: $target"
        14 -> "${(target as DebuggerController).tag} updateDebuggerExpiry(): "
        15 -> "Core_InitialisationHandler onSdkInitialised() : Notifying initialisation listeners"
        16 -> "${(target as GifData).tag} loadBitmap() : will load bitmap in ImageView."
        17 -> "${(target as RatingBarViewHolder).tag} setOnCustomRatingBarChangeListener() onRatingChanged() : rating change action is null."
        18 -> "TriggerEvaluator_1.3.1_CampaignHandler onEventPerformed() : path not ready for evaluation, adding event to pending list"
        19 -> "TriggerEvaluator_1.3.1_CampaignPathManager markMatchingPrimaryNodesForEvent() : event = $target"
        20 -> "Core_ApplicationLifecycleHandler notifyOnAppBackground() : "
        21 -> "InApp_8.7.0_ApiManager uploadStats() : ${(target as StatsUploadRequest).statModel.stats}"
        22 -> "InApp_8.7.0_TestInAppEventProcessor processTestInAppEvent(): Test InApp Session Not found, returning"
        // Follows payload, then timerProperties, then dismissTime on the NotificationBuilder, so
        // [target] must be a builder whose payload carries timer properties.
        23 -> "PushBase_8.3.1_NotificationBuilder addAutoDismissIfAny() : Dismiss time: ${(target as NotificationBuilder).payload.timerProperties.dismissTime}"
        24 -> "Core_BaseDao delete() : "
        25 -> "${(target as DatabaseHelper).tag} createInAppV3Table() : "
        26 -> "PushBase_8.3.1_ClickHandler onClick() : "
        27 -> "PushBase_8.3.1_RedirectionHandler onHandleRedirection() : "
        // Prints [target] as it is, like the other untyped branches; a null target prints as null.
        28 -> "Core_ComplianceHelper updateSdkState(): $target"
        else -> "Core_LogoutHandler notifyLogoutCompleteListener() : "
    }
}
