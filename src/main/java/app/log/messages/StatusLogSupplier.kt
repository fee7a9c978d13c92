/*
 * Supplies log text on demand from an owner and an integer kind: invoke picks one of 26 branches
 * and casts owner to the type that branch expects before building the message. Construction stores
 * only owner and kind, so owner fields such as alarmId or template are read when invoke runs, not
 * when the supplier is made. Kinds outside 0..24 build no text. Instead they cast owner to
 * LogFlusher and return whatever its flush call returns.
 */
package app.log.messages

import app.inapp.view.HtmlViewEngine
import app.inapp2.Evaluator
import app.inapp2.InAppController
import database.BaseDao
import database.DatabaseHelper
import debugger.DebuggerController
import device.DeviceAddHandler
import identity.LogFlusher
import inapp.campaigns.InAppCampaign
import inapp.repository.LocalRepositoryImpl
import inapp.test.TestInAppHelper
import inapp.widgets.VideoViewHolder
import initialisation.InitialisationHandler
import kotlin.jvm.internal.Lambda
import lifecycle.ActivityLifecycleHandler
import functions.MessageProvider
import models.CampaignPayload
import pushbase.actions.ActionHandler
import pushbase.actions.ClickHandler
import pushbase.actions.RedirectionHandler
import app.inapp.CampaignPayloadReader
import richpush.builder.TimerTemplateBuilder
import richpush.timer.ProgressTemplate
import trigger.evaluator.CampaignHandler
import trigger.evaluator.CampaignPathManager
import repository.RestClient

class StatusLogSupplier(
    val owner: Any,
    val kind: Int
) : Lambda<Any>(0), MessageProvider {
    // The second argument is accepted but not kept.
    public constructor(kind: Int, source: Any?, owner: Any) : this(
        owner = owner,
        kind = kind
    )

    /**
     * A mismatched owner type throws ClassCastException at this call rather than at construction;
     * for example, kind 3 with a non-ProgressTemplate owner fails here.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                (owner as FullscreenFragment)
                "PushBase_8.3.1_LocalRepositoryImpl storeCampaign() : "
            }
            1 -> {
                (owner as DeviceAddHandler)
                "Core_DeviceAddHandler deviceAdd() : Account or SDK Disabled."
            }
            2 -> "RichPush_5.1.1_IntentActionHandler handleAction(): will process ${(owner as CampaignPayloadReader).tag}"
            3 -> {
                // alarmId and triggerInMillis are read from the template each time invoke runs.
                val scheduler = (owner as ProgressTemplate)
                "RichPush_5.1.1_RichPushTimerUtils: setUpTimerComponentsIfRequired(): alarmId: ${scheduler.alarmId}, " +
                        "triggerInMillis: ${scheduler.triggerInMillis}"
            }
            // Reads the template nested in the builder's progressProperties.
            4 -> "RichPush_5.1.1_TimerTemplateBuilder buildCollapsedProgressTemplate() : " +
                    "Template: ${(owner as TimerTemplateBuilder).progressProperties.template}"
            // Prints only the campaign id from the campaign's info, not the whole campaign.
            5 -> "InApp_8.7.0_Evaluator getEligibleCampaignFromList() : Suitable campaign found: ${(owner as InAppCampaign).campaignInfo.campaignId}"
            6 -> {
                (owner as Evaluator)
                "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay(): Max count check passed."
            }
            7 -> {
                (owner as InAppController)
                "InApp_8.7.0_InAppController getSelfHandledInApp() : Added pendingSelfHandledListener"
            }
            // Only the payload's campaignId is printed, followed by a trailing space.
            8 -> "InApp_8.7.0_InAppModuleManager addInAppToViewHierarchy(): showing campaign ${(owner as CampaignPayload).campaignId} "
            9 -> "${(owner as HtmlViewEngine).tag} handleBackPress() : "
            10 -> "${(owner as VideoViewHolder).tag} createView(): onErrorListener(): "
            11 -> "${(owner as DebuggerController).tag} updateDebuggerExpiry(): "
            12 -> {
                (owner as InitialisationHandler)
                "Core_InitialisationHandler onSdkInitialised(): will notify listeners"
            }
            13 -> {
                (owner as CampaignHandler)
                "TriggerEvaluator_1.3.1_CampaignHandler processEventForPrimaryCondition() : processing primary campaigns "
            }
            14 -> {
                (owner as CampaignPathManager)
                "TriggerEvaluator_1.3.1_CampaignPathManager buildPrimaryTriggeredCondition() : "
            }
            15 -> {
                (owner as ActivityLifecycleHandler)
                "Core_ActivityLifecycleHandler processActivityStart() : "
            }
            16 -> {
                (owner as RestClient)
                "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : "
            }
            17 -> {
                (owner as LocalRepositoryImpl)
                "InApp_8.7.0_LocalRepositoryImpl getBatchedData() : "
            }
            18 -> {
                (owner as TestInAppHelper)
                "InApp_8.7.0_TestInAppHelper syncData() : Nothing found to send."
            }
            // This is the only kind whose owner is a plain String; it is embedded in the text as
            // it is.
            19 -> "Core_AuthorityHandler markAuthorityBlocked(): ${owner as String}"
            20 -> {
                (owner as BaseDao)
                "Core_BaseDao bulkInsert() : "
            }
            // The helper's name serves as the message prefix.
            21 -> "${(owner as DatabaseHelper).name} createInAppStatsTable() : "
            22 -> {
                (owner as ActionHandler)
                "PushBase_8.3.1_ActionHandler remindLaterAction() : Not a remind later action"
            }
            23 -> {
                (owner as ClickHandler)
                "PushBase_8.3.1_ClickHandler getClickIntentFlags() : "
            }
            // Kinds 20 to 24 cast owner to a data or push component without reading it, so the
            // cast only enforces the owner type before the fixed text is returned.
            24 -> {
                (owner as RedirectionHandler)
                "PushBase_8.3.1_RedirectionHandler onHandleRedirection() : building back-stack"
            }
            else -> (owner as LogFlusher).flush()
        }
    }
}
