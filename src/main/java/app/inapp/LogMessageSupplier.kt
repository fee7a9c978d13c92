/*
 * Builds log text only when invoked: an instance stores a type code plus two values, and invoke()
 * casts those values to the types its branch expects before formatting one message. Three
 * constructors fill the same fields in different argument orders, so callers must match value
 * types to the type code.
 */
package app.inapp

import app.inapp.view.ContainerCampaignHandler
import campaigns.CampaignStatus
import functions.MessageProvider
import kotlin.jvm.internal.Lambda
import model.SdkStatus
import model.SectionPresenter
import models.CampaignDimensions
import models.CampaignPayload
import triggers.EvaluationModule
import triggers.TriggerEvent
import widgets.ContainerCreator
import widgets.GifData

/** Builds log messages; [type] selects the message. */
class LogMessageSupplier : Lambda<Any>, MessageProvider {
    /**
     * Selects the branch in invoke(); values outside 0–12 pick the compliance message.
     */
    val type: Int
    val first: Any?
    val second: Any?

    constructor(type: Int, first: Any?, second: Any?) : super(0) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Fixes type to 0, so first and second are read as the notification tag and template name.
     */
    constructor(reader: CampaignPayloadReader, first: String?, second: String?) : super(0) {
        type = 0
        this.first = first
        this.second = second
    }

    /**
     * Same as the first constructor, with second before first.
     */
    constructor(second: Any?, first: String?, type: Int) : super(0) {
        this.type = type
        this.second = second
        this.first = first
    }

    /**
     * Casts to nullable types such as String? print null for a null value; casts to non-null
     * types, as in branches 1, 3, 5–8 and 10, throw on null.
     */
    override fun invoke(): Any = when (type) {
        0 -> "RichPush_5.1.1_IntentActionHandler dismissNotification() : notificationTag: ${first as String?}, templateName: ${second as String?}"
        1 -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ${(second as CampaignStatus).mapTrigger}" +
                "reason: already shown max times"

        2 -> "InApp_8.7.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : " +
                "${first as String?} not found"

        3 -> "InApp_8.7.0_ViewHandler addInAppToViewHierarchy() : Cannot show campaign: ${(second as CampaignPayload).campaignId}" +
                " , Max nudges display limit has reached."

        4 -> "InApp_8.7.0_ViewHandler clearAutoDismissCacheForActivity() : removing auto dismiss runnable for Campaign-id: " +
                "${first as String?}"

        5 -> "${(first as ContainerCampaignHandler).TAG} createContainer() : ${(second as CampaignDimensions).describe}"
        6 -> "${(first as ContainerCampaignHandler).TAG} setContainerViewDimensions() : Campaign Dimension ${second as SectionPresenter?}"
        7 -> " ${(first as ContainerCreator).TAG} create() : Calculated Dimensions: ${second as SectionPresenter?}"
        8 -> "${(first as GifData).TAG} getImageDimensions(): campaign Dimensions:${second as SectionPresenter?}"
        9 -> "TriggerEvaluator_1.3.1_CampaignHandler onEventPerformed() : processing event ${second as TriggerEvent?}"
        // Reports only the set's size, e.g. a three-element set logs "pathNode size = 3".
        10 -> "TriggerEvaluator_1.3.1_CampaignPathManager getLastNodesForPath() : pathNode size = ${(second as Set<*>).size}"
        11 -> "TriggerEvaluator_1.3.1_ModuleCacheManager updateEvaluationPathAvailableStatus() : module = ${second as EvaluationModule?}, isPathAvailable = true"
        // Any unlisted type lands here; the trailing false is literal text.
        12 -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : path for ${first as String?} exists"
        else -> "Core_ComplianceHelper updateFeatureStatus(): ${second as SdkStatus?}, false"
    }
}
