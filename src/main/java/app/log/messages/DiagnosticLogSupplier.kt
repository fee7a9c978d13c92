/*
 * Supplies log text lazily: each instance stores only an owner object and an integer kind, and
 * invoke picks one of 28 branches by kind, building the result only when called. Each branch casts
 * owner to the type that branch expects, so a kind paired with the wrong owner fails with
 * ClassCastException when invoke runs, not at construction. Most branches return a String, but
 * kind 14 returns a File after registering its path in a shared set under a lock. Any kind outside
 * 0..26 falls to the device-id branch.
 */
package app.log.messages

import android.app.Activity
import app.inapp.view.HtmlViewEngine
import app.inapp2.ConfigChangeHandler
import app.inapp2.InAppController
import app.inapp2.Evaluator
import app.inapp2.InAppInstanceProvider
import attributes.TaskResult
import batch.BatchUpdater
import database.DatabaseHelper
import debugger.DebuggerController
import device.DeviceAddHandler
import identity.DeviceIdHandler
import inapp.creators.RatingBarViewHolder
import inapp.creators.VideoViewCreator
import inapp.test.TestInAppHelper
import inapp.widgets.NudgeBuilder
import initialisation.InitialisationHandler
import kotlin.jvm.internal.Lambda
import com.moengage.pushbase.push.PushMessageListener
import lifecycle.ActivityLifecycleHandler
import functions.MessageProvider
import pushbase.actions.ClickHandler
import pushbase.actions.RedirectionHandler
import push.notification.NotificationHandler
import richpush.timer.ProgressTemplate
import state.CampaignStateUpdate
import storage.DataStoreHolder
import app.logmessages.EventRegistry
import trigger.evaluator.CampaignHandler
import user.User

class DiagnosticLogSupplier(
    val owner: Any,
    val kind: Int
) : Lambda<Any>(0), MessageProvider {
    /**
     * Fixes kind at 6 and stores the TaskResult as owner, so invoke reports that result's value in
     * the invalid-alias message.
     */
    constructor(
        handler: User,
        inAppEventType: TaskResult
    ) : this(
        owner = inAppEventType,
        kind = 6
    )

    /**
     * The result is rebuilt on every call and nothing is cached, so branches that read owner
     * fields, such as kind 21's state and campaignId, show their values at call time.
     */
    override fun invoke(): Any {
        return when (kind) {
            // Branches whose text uses no owner data still cast owner, which checks the owner type
            // for that kind: here a non-FullscreenFragment owner throws ClassCastException.
            0 -> {
                (owner as FullscreenFragment)
                "PushBase_8.3.1_LocalRepositoryImpl getTemplatePayload() : "
            }
            1 -> {
                (owner as EventRegistry)
                "Core_DataTrackingHandler trackEvent() : "
            }
            2 -> {
                (owner as DeviceAddHandler)
                "Core_DeviceAddHandler deviceAdd() : App Id not present, cannot make API request."
            }
            3 -> {
                (owner as PushMessageListener)
                "PushBase_8.3.1_PushMessageListener getIntentFlags() : "
            }
            // The ProgressTemplate is embedded through its toString.
            4 -> "setTimerExpiryAlarm() : progressProperties: ${owner as ProgressTemplate}"
            5 -> {
                (owner as BatchUpdater)
                "Core_BatchUpdater updateBatchIfRequired() : "
            }
            // Only the TaskResult's value appears in the text; with the secondary constructor this
            // is the inAppEventType argument.
            6 -> "Core_UserAttributeHandler setAlias() : Not a valid unique id. Tracked Value: ${(owner as TaskResult).value}"
            7 -> {
                // activityName is cast to String, so a null or non-String name throws here, while
                // orientation is printed as it is.
                val meta = (owner as ConfigChangeHandler).configCache
                "InApp_8.7.0_ConfigurationChangeHandler updateActivityData() : configChangeMeta: configChangeMeta:[" +
                        "${meta.activityName as String}, ${meta.orientation}]"
            }
            8 -> {
                // Looks up the data provider for the evaluator's SDK instance and prints only the
                // keys of its campaigns map, not the campaigns themselves.
                val store = InAppInstanceProvider.getDataProvider((owner as Evaluator).sdkInstance)

                "InApp_8.7.0_Evaluator getEligibleCampaignFromList(): Exclude already scheduled delay in-app campaigns with campaignIds=${store.campaigns.keys}"
            }
            9 -> {
                (owner as InAppController)
                "InApp_8.7.0_InAppController getSelfHandledInApp() : InApp sync pending."
            }
            // Logs the runtime class name of the activity, so a subclass shows its own name.
            10 -> "InApp_8.7.0_InAppModuleManager unRegisterActivity() : ${(owner as Activity).javaClass.name}"
            11 -> "${(owner as HtmlViewEngine).tag} downloadAssets() : Assets download failed, cannot show inapp."
            12 -> {
                val meta = (owner as NudgeBuilder).viewCreationMeta
                "InApp_8.7.0_NudgeBuilder transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: ${meta}.viewCreationMeta"
            }
            13 -> "${(owner as DebuggerController).tag} init(): "
            14 -> {
                // Unlike the other kinds, this branch returns the File itself rather than a
                // message, and each call also registers the file's absolute path as active.
                val path = (owner as DataStoreHolder).produceFile()
                val resolvedPath = path.absolutePath
                // The check and the add run under one lock, so two callers with the same path
                // cannot both pass. The second caller, whether concurrent or later, gets
                // IllegalStateException from check, and nothing is added for it.
                synchronized(DataStoreHolder.lock) {
                    check(resolvedPath !in DataStoreHolder.activeFiles) {
                        "There are multiple DataStores active for the same file: $path. You should either " +
                                "maintain your DataStore as a singleton or confirm that there is no two " +
                                "DataStore's active on the same file (by confirming that the scope is " +
                                "cancelled)."
                    }
                    // Reached only when the path was absent, so the set holds each path at most
                    // once.
                    DataStoreHolder.activeFiles.add(resolvedPath)
                }

                path
            }
            15 -> {
                (owner as InitialisationHandler)
                "Core_InitialisationHandler loadConfigurationFromDisk(): "
            }
            16 -> "${(owner as RatingBarViewHolder).tag} setOnCustomRatingBarChangeListener() : "
            17 -> "${(owner as VideoViewCreator).tag} create(): will create video view"
            18 -> {
                (owner as CampaignHandler)
                "TriggerEvaluator_1.3.1_CampaignHandler processEventForPrimaryCondition() : "
            }
            19 -> {
                (owner as ActivityLifecycleHandler)
                "Core_ActivityLifecycleHandler processActivityStart() : "
            }
            // The map is printed through its toString, in its insertion order.
            20 -> "InApp_8.7.0_InAppGlobalCache getAllVisibleInAppForInstance() : visible campaigns ${owner as LinkedHashMap<*, *>}"
            21 -> {
                val campaignStatusUpdate = (owner as CampaignStateUpdate)
                val inAppState = campaignStatusUpdate.state
                "InApp_8.7.0_UpdateCampaignState update() : Update State: $inAppState, " +
                        "Campaign-id:${campaignStatusUpdate.campaignId}"
            }
            22 -> {
                (owner as TestInAppHelper)
                "InApp_8.7.0_TestInAppHelper syncData() : Sync TestInApp Data"
            }
            23 -> {
                (owner as NotificationHandler)
                "PushBase_8.3.1_NotificationHandler removeExistingNotificationFromDrawerIfAny() : "
            }
            // The helper's name is used as the message prefix, as the tag is in the view branches.
            24 -> "${(owner as DatabaseHelper).name} createDeviceTriggerTable() : "
            25 -> {
                (owner as ClickHandler)
                "PushBase_8.3.1_ClickHandler dismissNotificationAfterClick() : "
            }
            26 -> {
                (owner as RedirectionHandler)
                "PushBase_8.3.1_RedirectionHandler onHandleRedirection() : Will inflate deeplink"
            }
            else -> {
                (owner as DeviceIdHandler)
                "Core_MoEngageDeviceIdHandler getCurrentUserId(): "
            }
        }
    }
}
