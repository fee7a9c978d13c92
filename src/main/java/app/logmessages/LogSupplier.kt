/*
 * Lazily produces one of thirty log strings, chosen by the integer kind. As in ContextLogSupplier,
 * invoke casts target to the type tied to that kind. It then either returns fixed text or splices
 * in a value from the target, such as tag, campaignId or a ref's element. Nothing is formatted
 * until invoke runs, so if invoke is never called no string is built. A wrong target type only
 * fails when the text is actually requested.
 */
package app.logmessages

import app.inapp.view.ContainerCampaignHandler
import app.inapp.view.HtmlViewEngine
import app.inapp.view.holder.ImageViewHolder
import app.inapp.view.holder.ResizeableNudgeHolder
import app.inapp.api.CampaignParser
import app.inapp.image.GifData
import app.inapp2.Evaluator
import app.inapp2.InAppController
import app.inapp2.NudgeViewHandler
import app.inapp2.TriggeredCampaignStore
import app.lifecycle.ApplicationLifecycleHandler
import app.messages2.BatchHelper
import app.richpush.coupon.CouponAction
import app.richpush.image.ImageManager
import app.richpush.template.TimerTemplateBuilder
import app.inapp.widget.WidgetBuilder
import com.moengage.pushbase.internal.activity.PermissionActivity
import com.moengage.pushbase.push.PushMessageListener
import database.DatabaseHelper
import inapp.data.InAppRepository
import kotlin.jvm.internal.Ref
import models.CampaignPayload
import moengage.core.encryption.FileStorage
import security.prefs.EncryptedSharedPreferences
import storage.ResponseParser
import trigger.evaluator.CampaignHandler
import analytics.attribute.UserAttributeHandler
import push.notification.click.ClickHandler
import push.notification.click.RedirectionHandler
import moengage.core.MoECoreEvaluator

/**
 * Kinds 0 to 28 map to specific branches. Every other value, negatives included, uses the final
 * EncryptedSharedPreferences branch.
 */
class LogSupplier(val target: Any, val kind: Int) : Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            // Reads element when invoke runs, not when the supplier is built. If the LongRef
            // changes from 900 to 3600 in between, the message shows 3600.
            0 -> "Core_DataUtils getPeriodicSyncInterval() : Sync Interval: ${(target as Ref.LongRef).element}"
            // The cast followed by an unused javaClass call checks the target's type. A mismatch
            // throws ClassCastException instead of returning the message.
            1 -> {
                (target as PushMessageListener).javaClass
                return "PushBase_8.3.1_PushMessageListener onPostNotificationReceived() : Callback after notification shown"
            }
            2 -> "RichPush_5.1.1_DefaultActionUpdater updateCouponActionInPayload() : Coupon Action: ${(target as CouponAction)}"
            3 -> {
                (target as BatchHelper).javaClass
                return "Core_BatchHelper getBatchData() : dropping last data points from current batch"
            }
            // Walks two properties, data and then template, both read only when invoke runs, so
            // the message reflects the builder's state at that moment.
            4 -> "RichPush_5.1.1_TimerTemplateBuilder buildExpandedTimerTemplate() : Template: ${(target as TimerTemplateBuilder).data.template}"
            5 -> {
                (target as UserAttributeHandler).javaClass
                return "Core_UserAttributeHandler getEventForTimestamp() : "
            }
            6 -> {
                (target as ImageManager).javaClass
                return "RichPush_5.1.1_ImageManager saveImage() : "
            }
            7 -> {
                (target as Evaluator).javaClass
                return "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: meta.campaignId reason: campaign expired"
            }
            8 -> {
                (target as InAppController).javaClass
                return "InApp_8.7.0_InAppController getSelfHandledInApps(): Error Occurred"
            }
            9 -> {
                (target as TriggeredCampaignStore).javaClass
                return "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationFailed() : "
            }
            // The campaign id sits between fixed text and a trailing period, so id abc gives
            // "...Cannot show campaign: abc."
            10 -> "showDelayInApp(): Module disabled. Cannot show campaign: ${(target as CampaignPayload).campaignId}."
            11 -> {
                (target as NudgeViewHandler).javaClass
                return "InApp_8.7.0_ViewHandler buildInApp() : "
            }
            // The tag property supplies the message prefix here and in kinds 13, 15, 16, 17, 23
            // and 24.
            12 -> "${(target as HtmlViewEngine).tag} createWebView() : "
            13 -> "${(target as ContainerCampaignHandler).tag} createPopUp() : completed"
            14 -> {
                (target as WidgetBuilder).javaClass
                return "InApp_8.7.0_WidgetBuilder addActionToWidget() : adding focus change listener"
            }
            15 -> "${(target as ImageViewHolder).tag} getImageController(): Will create the image/gif controller"
            16 -> "${(target as ResizeableNudgeHolder).tag} handleBackgroundImageForResizeableNudge() : "
            17 -> "${(target as GifData).tag} create() : Image is of gif type, Glide dependency is missing"
            18 -> {
                (target as CampaignHandler).javaClass
                return "TriggerEvaluator_1.3.1_CampaignHandler onPrimaryNodeMatched() : primary node reset completed"
            }
            19 -> {
                (target as ApplicationLifecycleHandler).javaClass
                return "Core_ApplicationLifecycleHandler onAppOpen() : Account Disabled"
            }
            20 -> {
                (target as InAppRepository).javaClass
                return "InApp_8.7.0_InAppRepository fetchInAppCampaignMeta() : Fetching in-app campaign meta"
            }
            21 -> {
                (target as CampaignParser).javaClass
                return "InApp_8.7.0_Parser campaignsFromResponse() : "
            }
            22 -> {
                (target as ResponseParser).javaClass
                return "Core_ResponseParser parseConfigApiResponse() : "
            }
            23 -> "${(target as FileStorage).tag} createBaseFolderIfRequired() : Creating base folder"
            24 -> "${(target as DatabaseHelper).tag} createTestInAppDataPointsTable() : "
            25 -> {
                (target as ClickHandler).javaClass
                return "PushBase_8.3.1_ClickHandler dismissNotificationAfterClick() : "
            }
            26 -> {
                (target as RedirectionHandler).javaClass
                return "PushBase_8.3.1_RedirectionHandler handleNonDefaultClickAction() : Not a valid action."
            }
            // The activity's m property fills the prefix role that tag plays in other branches,
            // and it is read when invoke runs.
            27 -> "${(target as PermissionActivity).m} requestNotificationPermission() : "
            28 -> {
                (target as MoECoreEvaluator).javaClass
                return "Core_MoECoreEvaluator isValidUniqueId() : "
            }
            else -> {
                (target as EncryptedSharedPreferences).javaClass
                // Final fallback for any kind not matched above.
                return "Core_EncryptedSharedPreferenceImpl getStringSet(): "
            }
        }
    }
}
