/*
 * Builds log text lazily. An instance stores a message id and two untyped arguments, and invoking
 * it chooses a template by id and formats the arguments into it. Some ids cast context or arg1 to
 * a specific type, so passing the wrong type for an id throws ClassCastException only when the
 * message is actually produced.
 */
package app.events

import app.inapp.view.ContainerCampaignHandler
import app.inapp.view.ContainerCampaignHandler as ContainerCreator
import app.inapp.gif.GifContainerCreator as GifData
import app.inapp3.TextViewCreator
import app.meta.SyncInterval
import app.inapp.widget.WidgetViewCreator as VideoViewHolder
import model.CampaignState
import richpush.Template

/**
 * Ids 0 to 12 select specific templates; any other value, including negatives, falls through to
 * the else template.
 */
class LazyLogMessage(
    val id: Int, val context: Any, val arg1: Any
) : () -> Any {
    override fun invoke(): Any {
        when (id) {
           // Ids 0, 1 and 11 cast arg1 to read a property, while ids 5 to 9 cast context to read
           // its tag.
           0 -> return "Core_EventHandler flushIfRequired() : flushing data, event: ${(arg1 as CampaignState).name}"
           1 -> return "RichPush_5.1.1_TemplateBuilder buildTemplate() : progressAlarmId: ${(arg1 as Template).progressAlarmId}"
            2 -> return "InApp_8.7.0_InAppController showTriggerInAppIfPossible() : $arg1"
            3 -> return "InApp_8.7.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : $arg1"
            // Only id 4 prints context as plain text instead of casting it.
            4 -> return "InApp_8.7.0_Utils removeProcessingAndVisibleNudgeFromCache() : position: $context" +
                    " campaignId: $arg1"
            5 -> return "${(context as ContainerCampaignHandler).tag} createPrimaryContainer() : Campaign Dimension: $arg1"
            6 -> return "${(context as VideoViewHolder).tag} createView(): onPrepareListener(): fullscreen dimensions: $arg1"
            // Ids 5 and 7 cast to the same class through its alias, and this template keeps its
            // leading space.
            7 -> return " ${(context as ContainerCreator).tag} create() : Will create button widget: $arg1"
            8 -> return "${(context as GifData).tag} create() : Image Padding: $arg1"
            9 -> return "${(context as TextViewCreator).tag} createTextView() : toExclude: $arg1"
            10 -> return "TriggerEvaluator_1.3.1_LocalRepositoryImpl getActiveCampaignsForModule() : $arg1"
            11 -> return "InApp_8.7.0_InAppRepository fetchInAppCampaignMeta() : Sync Interval ${(arg1 as SyncInterval).interval}"
            12 -> return "InApp_8.7.0_LocalRepositoryImpl deleteTestInAppDataPoint() : Deleting Batch: $arg1"
            else -> return "InApp_8.7.0_TestInAppEventProcessor storeDataPoint() : Track Test InApp Event -  $arg1"
        }
    }
}
