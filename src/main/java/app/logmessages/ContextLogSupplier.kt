/*
 * Builds one log message lazily: as a Function0<String>, it can be passed where a message supplier
 * is expected and only formats text when invoked. The integer kind picks one of twenty-one
 * messages. The target is cast to the type that message belongs to. Some messages embed a field or
 * the toString of the target. If the kind and the target's type don't match, a ClassCastException
 * is thrown at invoke time, not at construction.
 */
package app.logmessages

import app.debugger.DebuggerController
import app.inapp.model.ViewEngineUtils
import app.inapp.view.HtmlViewEngine
import app.inapp.view.holder.VideoViewHolder
import app.inapp.image.GifData
import app.inapp.position.InAppPosition
import app.inapp2.InAppController
import app.messages2.BatchUpdater
import app.lifecycle.ActivityLifecycleHandler
import app.richpush.progress.Template
import app.richpush.template.TemplateHelper
import moengage.core.DeviceIdHandler
import moengage.core.initialisation.InitialisationHandler
import com.moengage.core.Properties
import push.notification.NotificationHandler
import push.notification.click.ClickHandler
import push.notification.click.RedirectionHandler
import trigger.model.CampaignPath
import trigger.model.TriggerEvent

/**
 * Both fields are fixed at construction. Kinds 0 to 19 select a specific branch, and any other
 * value falls to the last branch.
 */
class ContextLogSupplier(
    val target: Any,
    val kind: Int,
) : Function0<String> {

    // The second argument is not kept.
    constructor(kind: Int, owner: Any?, target: Any) : this(target, kind)

    override fun invoke(): String {
        return when (kind) {
            // Branches that only call javaClass on the cast target still perform the cast, so a
            // wrong target type throws before the fixed text is returned.
            0 -> {
                (target as ScreenNameTracker).javaClass
                // A return inside the when exits invoke directly, giving the same result as
                // yielding the string as the branch value.
                return "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): No Screen names will be tracked."
            }
            // Interpolation calls toString on the Template, so the text depends on that class's
            // string form.
            1 -> "setProgressUpdateProperties() : ${(target as Template)}"
            2 -> {
                (target as BatchUpdater).javaClass
                return "Core_BatchUpdater updateBatchIfRequired() : Updating batch."
            }
            3 -> {
                (target as TemplateHelper).javaClass
                return "RichPush_5.1.1_TemplateHelper setAssetsIfRequired() : Not a valid asset color, using default."
            }
            4 -> {
                (target as InAppController).javaClass
                return "InApp_8.7.0_InAppController getSelfHandledInApp() : Meta sync has failed"
            }
            5 -> "InApp_8.7.0_InAppModuleManager removeVisibleNudgePosition() : Removing from position: ${(target as InAppPosition)}"
            // The prefix comes from the engine's tag property rather than a literal, as in kinds
            // 8, 9 and 11.
            6 -> "${(target as HtmlViewEngine).tag} createInApp() : Web-view cannot be used, either does not exist or is disabled."
            7 -> "InApp_8.7.0_ViewEngineUtils addNextFocusToTheView() : ${(target as ViewEngineUtils)}"
            8 -> "${(target as VideoViewHolder).tag} createView(): onErrorListener(): handling error"
            9 -> "${(target as DebuggerController).tag} init(): "
            10 -> {
                (target as InitialisationHandler).javaClass
                return "Core_InitialisationHandler loadConfigurationFromDisk(): debugger disabled"
            }
            11 -> "${(target as GifData).tag} getImageDimensions() : "
            // The ArrayList<*> cast only tests the raw type. Elements of any type are printed
            // through the list's toString, for example [a, b].
            12 -> "TriggerEvaluator_1.3.1_CampaignHandler removeNonActiveCampaign() : non-active campaigns ${(target as ArrayList<*>)}"
            13 -> "TriggerEvaluator_1.3.1_CampaignModuleCache addCacheForCampaignPath() : ${(target as CampaignPath).path}"
            14 -> "TriggerEvaluator_1.3.1_CampaignPathManager resetNonMatchingPrimaryEvent() : event = ${(target as TriggerEvent)}"
            15 -> {
                (target as ActivityLifecycleHandler).javaClass
                return "Core_ActivityLifecycleHandler onResume() : "
            }
            16 -> {
                (target as Properties).javaClass
                return "Core_Properties processObjectAttribute() : "
            }
            17 -> {
                (target as NotificationHandler).javaClass
                return "PushBase_8.3.1_NotificationHandler processServerDrivenConfig() : Processing server driven config"
            }
            18 -> {
                (target as ClickHandler).javaClass
                return "PushBase_8.3.1_ClickHandler dismissNotificationAfterClick() : Persistent notification, will not dismiss."
            }
            19 -> {
                (target as RedirectionHandler).javaClass
                return "PushBase_8.3.1_RedirectionHandler onHandleRedirection() : Processing default notification click"
            }
            else -> {
                (target as DeviceIdHandler).javaClass
                // Reached for any kind outside 0 to 19, including negatives such as -1, which
                // therefore need a DeviceIdHandler target.
                return "Core_MoEngageDeviceIdHandler getDeviceId(): will get the device id."
            }
        }
    }

}
