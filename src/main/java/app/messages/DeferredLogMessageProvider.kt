/*
 * Turns a numeric id into a log message that is only built on demand. [invoke] picks one branch by
 * [id]. Most branches return fixed text, while some cast [target] to the type that branch expects
 * and read a detail from it. One branch returns a checked File instead of text, which is why the
 * result type is Any.
 */
package app.messages

import app.inapp3.InAppConfigMeta
import database.DatabaseHelper
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.w_2
import richpush.TimerTemplateBuilder
import video.VideoViewHolder

// Builds the log message selected by [id], reading its details from [target].
class DeferredLogMessageProvider(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any>(0), () -> Any {

    /**
     * Takes the id first and drops the middle argument, then sets the same two fields as the
     * primary constructor.
     */
    constructor(id: Int, ignored: Any?, target: Any?) : this(target, id)

    /**
     * Each call rebuilds the result, so a branch that reads [target] sees its state at call time.
     * A [target] of the wrong type makes that branch's cast throw ClassCastException. Any id not
     * listed, negatives included, takes the else text.
     */
    override fun invoke(): Any = when (id) {
        0 -> "PushBase_8.3.1_Parser buttonFromJson() : "
        1 -> "Core_AuthorizationHandler trySchedulingDeviceAuthorization(): scheduling not required  "
        2 -> "PushBase_8.3.1_LocalRepositoryImpl storeCampaign() : "
        // Uses the string form of [target], so a null target prints as null.
        3 -> "Core_DataUtils getDeviceId() : $target"
        4 -> "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute will be sent to server"
        5 -> "PushBase_8.3.1_PushMessageListener onCreateNotification() : "
        6 -> "Core_BatchHelper batchToJson() : Mapping batch to JSON"
        7 -> "RichPush_5.1.1_TimerTemplateBuilder buildCollapsedTimerTemplate() : Template: ${(target as TimerTemplateBuilder).template.timerUiTemplate}"
        8 -> "InApp_8.7.0_Evaluator getEligibleCampaignFromList() : Eligible campaign: ${(target as w_2).a}"
        9 -> "InApp_8.7.0_InAppController getSelfHandledInApps() : InApp Module not enabled"
        10 -> "InApp_8.7.0_InAppController removeContextBasedInAppsIfRequired() : removing ${(target as InAppConfigMeta).campaignId}"
        11 -> "InApp_8.7.0_ViewHandler getAutoDismissRunnableForCampaign() : InApp was closed  before being dismissed."
        12 -> "${(target as VideoViewHolder).tag} unable to fetch video dimensions"
        13 -> "Core_InitialisationHandler onSdkInitialised() : "
        14 -> "Core_ApplicationLifecycleHandler onAppClose() : "
        15 -> {
            // Resolves the preferences file and makes sure it has the preferences extension.
            @Suppress("UNCHECKED_CAST")
            val file = (target as () -> Any?).invoke() as File
            // Keeps the text after the last dot, so settings.preferences_pb and a.b.preferences_pb
            // both give preferences_pb. A name with no dot falls back to the default and fails the
            // check below.
            val fileExtension = file.name.substringAfterLast(".", "")
            // Throws IllegalStateException with this message when the extension differs, so a file
            // with another extension is never returned.
            check(fileExtension == "preferences_pb") {
                "File extension for file: $file does not match required extension for Preferences " +
                        "file: preferences_pb"
            }
            file
        }
        16 -> "InApp_8.7.0_InAppRepository fetchCampaignPayload() : "
        17 -> "InApp_8.7.0_TestInAppEventProcessor processTestInAppEvent(): Session Termination in Progress, Adding Event to Cache"
        18 -> "InApp_8.7.0_TestInAppHelper syncData() : Batch Syncing Failed, returning"
        19 -> "Core_KeyValueStore insert() : "
        20 -> "Core_LocalRepositoryImpl getBatchedData() : "
        21 -> "Core_BaseDao query() : "
        22 -> "${(target as DatabaseHelper).tag} createInboxTable() : "
        23 -> "PushBase_8.3.1_ActionHandler shareAction() : Not a share action."
        else -> "PushBase_8.3.1_RedirectionHandler handleNonDefaultClickAction() : Not a valid action"
    }
}
