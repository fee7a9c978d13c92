/*
 * Builds log text on demand from a kind, an owner and a payload. invoke selects one of 14 branches
 * by kind, casts owner to the type that branch expects and payload to the value it embeds, and
 * returns the resulting String. Because payload is nullable, any branch that casts it to a
 * non-null type throws when given null. Kind 12 uses owner itself as a String, and kinds outside
 * 0..12 fall to the memory-cache branch.
 */
package app.log.messages

import android.app.Activity
import android.graphics.Bitmap
import app.inapp.view.ContainerCampaignHandler
import app.inapp2.NudgeViewHandler
import app.inapp2.TriggeredCampaignStore
import com.moengage.pushbase.push.PushMessageListener
import events.EventHandler
import inapp.creators.ContainerCreator
import inapp.creators.WidgetCreator
import inapp.data.SdkState
import inapp.position.InAppPosition
import inapp.widgets.NudgeBuilder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import functions.MessageProvider
import model.CampaignState
import models.CampaignDimensions
import models.Spacing
import models.Widget
import push.payload.NotificationPayload
import pushbase.notification.MemoryCache
import richpush.builder.CarouselBuilder
import trigger.evaluator.CampaignHandler
import repository.RestClient

class MixedLogSupplier(
    public val kind: Int,
    public val owner: Any,
    public val payload: Any?
) : Lambda<Any>(0), MessageProvider {
    /**
     * Maps to kind 12 with trigger as owner and channel as payload, so the message prints channel
     * as currentActivity and trigger as campaignId.
     */
    public constructor(sdkState: SdkState, channel: String, trigger: String) : this(
        kind = 12,
        owner = trigger,
        payload = channel
    )

    /**
     * The text is put together only when invoke is called, and again on each call.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                (owner as FullscreenFragment)
                "PushBase_8.3.1_LocalRepositoryImpl getTemplatePayload() : ${payload as String}"
            }
            1 -> {
                (owner as PushMessageListener)
                "PushBase_8.3.1_PushMessageListener customizeNotificationBuilder() : " +
                    "NotificationPayload: ${payload as NotificationPayload}"
            }
            2 -> {
                (owner as EventHandler)
                "Core_EventHandler shouldTrackEvent(): ${payload as String} is not whitelisted in gdpr"
            }
            // payload is an ObjectRef holding a Bitmap, and the branch reads the bitmap the ref
            // holds at invoke time. For example, a bitmap 600 high and 300 wide prints "Height:
            // 600 Width: 300".
            3 -> {
                (owner as CarouselBuilder)
                "RichPush_5.1.1_CarouselBuilder buildAutoStartCarousel() : Image Dimensions: " +
                    "Height: ${(payload as Ref.ObjectRef<Bitmap>).element.height} Width: " +
                    "${(payload as Ref.ObjectRef<Bitmap>).element.width}"
            }
            4 -> {
                (owner as TriggeredCampaignStore)
                "InApp_8.7.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : ${payload as String} fetched from storage"
            }
            // Prints the runtime class name of the Activity payload rather than its toString.
            5 -> {
                (owner as NudgeViewHandler)
                "InApp_8.7.0_ViewHandler clearAutoDismissCacheForActivity() : will clear all auto dismiss runnable for " +
                    (payload as Activity).javaClass.name
            }
            6 -> "${(owner as ContainerCampaignHandler).tag} createContainer() : Display type of container is false. Will not create container. " +
                "${payload as CampaignDimensions}"
            7 -> {
                (owner as NudgeBuilder)
                "InApp_8.7.0_NudgeBuilder transformMarginForInAppPosition() : Position: ${payload as InAppPosition}"
            }
            8 -> " ${(owner as ContainerCreator).tag} create() : Padding: ${payload as Spacing}"
            9 -> "${(owner as WidgetCreator).tag} create() : widget: ${payload as Widget} creation completed"
            10 -> {
                (owner as CampaignHandler)
                "TriggerEvaluator_1.3.1_CampaignHandler onEventPerformed() : event = ${payload as CampaignState}"
            }
            11 -> {
                (owner as RestClient)
                "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : ${payload as String}"
            }
            // Both values are cast to String, so this kind needs a String owner, unlike every
            // other branch here, which casts owner to a component type.
            12 -> "InApp_8.7.0_InAppCache removeVisibleNonIntrusiveNudge() : currentActivity: " +
                "${payload as String}, campaignId: ${owner as String}"
            else -> {
                (owner as MemoryCache)
                "PushBase_8.3.1_MemoryCache Saving image in Memory Cache - ${payload as String}"
            }
        }
    }
}
