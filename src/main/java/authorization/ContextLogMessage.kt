/*
 * Builds a log message string on demand, chosen by an integer case number, for use wherever a ()
 * -> String message supplier is expected. Most cases return fixed text. Cases 5, 7 to 15, 20 and
 * 26 instead read the obj argument, cast it to the type that case expects and put one of its
 * properties, or the object itself, into the text.
 */
package authorization

import app.inapp.view.HtmlViewEngine
import views.InAppViewBase
import views.VideoViewHolder
import widgets.GifData
import widgets.RatingBarViewHolder
import evaluation.EvaluationModule
import models.CampaignPayload
import app.inapp3.InAppConfigMeta
import com.moengage.pushbase.internal.activity.PermissionActivity
import inappmodel.InAppPosition

/**
 * number selects the text, and obj is read only by the cases that interpolate it. An obj of the
 * wrong type for its case throws ClassCastException when invoke runs, not at construction.
 */
internal class ContextLogMessage(private val obj: Any, private val number: Int) : () -> String {

    /**
     * Takes the arguments in a different order. source is accepted but not stored, so only obj and
     * number reach the primary constructor.
     */
    constructor(number: Int, source: Any?, obj: Any) : this(obj, number)

    override fun invoke(): String {
        // Numbers outside 0..27, including negatives, fall to the else text. Example: number 5
        // with an InAppConfigMeta whose campaignId is c1 yields the message ending in "Removing
        // InApp, c1".
        return when (number) {
            0 -> { "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): " }
            1 -> { "PushBase_8.3.1_LocalRepositoryImpl updatePushPermissionRequestCount() : " }
            2 -> { "PushBase_8.3.1_PushMessageListener onNotificationReceived() : Callback for notification received." }
            3 -> { "Core_BatchHelper getBatchData() : single batch size limit exceeded, adding to drop list" }
            4 -> { "Core_UserAttributeHandler cacheAttribute(): Attribute to cache is USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well" }
            5 -> "InApp_8.7.0_ConfigurationChangeHandler clearNudgeInAppConfigCache(): Removing InApp, ${(obj as InAppConfigMeta).campaignId}"
            6 -> { "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationFailed() : stats logging not required" }
            7 -> "showDelayInApp(): Executing for campaignId:${(obj as CampaignPayload).campaignId}"
            8 -> "${(obj as HtmlViewEngine).tag} setUpWebView() : will create web view."
            9 -> "InApp_8.7.0_ViewEngineUtils getLayoutGravityFromPosition(): will try to provide gravity for position: ${obj as InAppPosition}"
            10 -> "${(obj as InAppViewBase).tag} createView() : completed"
            11 -> "${(obj as VideoViewHolder).tag} createView(): setting displaySize: minimised"
            12 -> "${(obj as GifData).tag} loadGif() : will load gif in ImageView."
            13 -> "${(obj as RatingBarViewHolder).tag} setOnCustomRatingBarChangeListener() : completed"
            // Because of type erasure, the generic casts to Set<String> here and to
            // ArrayList<String> in case 20 check only the collection class at run time, and the
            // text uses the collection's toString form.
            14 -> "TriggerEvaluator_1.3.1_CampaignHandler updateCampaignsForEvaluation() : path built ${(obj as Set<String>)}"
            15 -> "TriggerEvaluator_1.3.1_ModuleCacheManager addModuleForCampaignEvaluation() : module = ${(obj as EvaluationModule)}"
            16 -> { "Core_ApplicationLifecycleHandler onAppOpen() : SDK Disabled." }
            17 -> { "InApp_8.7.0_InAppRepository fetchCampaignsPayload() : " }
            18 -> { "InApp_8.7.0_Marshaller testInAppDataPointFromCursor():" }
            19 -> { "InApp_8.7.0_Parser campaignsFromResponse() : " }
            20 -> "fetchAuthorities(): blockedAuthorities = ${(obj as ArrayList<String>)}"
            21 -> { "InApp_8.7.0_TestInAppEventProcessor processTestInAppEvent(): TestInApp Session is Expired, Returning. " }
            22 -> { "Core__PayloadBuilder remoteLogToJson() : " }
            23 -> { "PushBase_8.3.1_NotificationHandler notifyNotificationReceived() : Notifying notification received if required." }
            24 -> { "PushBase_8.3.1_ActionHandler callAction() : Not a valid phone number" }
            25 -> { "PushBase_8.3.1_RedirectionHandler handleNonDefaultClickAction() : Web View Disabled" }
            26 -> "${(obj as PermissionActivity).m} requestNotificationPermission() : Requesting permission"
            27 -> { "Core_ComplianceHelper clearData() : " }
            else -> { "Core_UserIdentificationHandler onUserIdentified() : " }
        }
    }
}
