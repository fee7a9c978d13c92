/*
 * Supplies a fixed diagnostic message chosen by an integer tag, and for some tags builds it from
 * the component object captured at construction. The class is a zero-argument function returning
 * String, so a caller can pass it wherever a message supplier is accepted, and the when block in
 * invoke runs only when the string is requested. Some tags make invoke cast the component to the
 * type that branch needs and read its fields, so each such tag must be paired with a component of
 * that type. Tags without a cast ignore the component entirely.
 */
package app.analytics

import android.app.Activity
import app.inapp.view.ContainerCampaignHandler
import debugger.DebuggerController
import environment.Environment
import inapp.builder.VideoViewHolder
import inapp.campaign.InAppCampaign
import inapp.image.GifData
import inapp.position.PositionHolder
import kotlin.jvm.internal.Lambda
import models.CampaignPayload
import trigger.path.CampaignPath
import util.JoinToString

// Builds a log message lazily from the captured component; tag selects which message is returned.
class ComponentLogSupplier(@JvmField val componentInstance: Any, @JvmField val tag: Int) : Lambda<String>(0), () -> String {

    /**
     * Secondary constructor that takes the tag first and forwards only the component and the tag
     * to the primary constructor.
     */
    constructor(tag: Int, owner: Any?, componentInstance: Any) : this(componentInstance, tag)

    /**
     * The tag is evaluated on every call, so repeated calls rebuild the string and read the
     * component's fields again at that moment.
     */
    override fun invoke(): String {
        // Tags 0 to 26 each have their own branch. Any other value, negative ones included, falls
        // to else, so tag 27 and tag -1 both yield the redirection-handler message.
        return when(tag){
            0 -> {
                "Core_AnalyticsHandler updateUserSessionIfRequired() : "
            }
            1 -> {
                "PushBase_8.3.1_LocalRepositoryImpl doesCampaignExists() : "
            }
            2 -> {
                "Core_BatchHelper getIntegratedModuleMeta(): "
            }
            3 -> {
                "FCM_7.2.0_FcmController processToken() : "
            }
            4 -> {
                // The cast throws ClassCastException if the tag was paired with another type.
                // After it, the smart cast lets the template read campaignMeta.campaignId.
                componentInstance as InAppCampaign
                "InApp_8.7.0_Evaluator getAllEligibleCampaignsFromList() : Suitable campaign found: ${componentInstance.campaignMeta.campaignId}"
            }
            5 -> {
                // javaClass.name gives the runtime, fully qualified class name, so a subclass of
                // Activity is logged under its own name.
                componentInstance as Activity
                "InApp_8.7.0_InAppModuleManager onCreateActivity(): ${componentInstance.javaClass.name}"
            }
            6 -> {
                componentInstance as CampaignPayload
                "showDelayInApp(): Remove campaignId:${componentInstance.campaignId} from cache"
            }
            7 -> {
                componentInstance as ContainerCampaignHandler
                "${componentInstance.tag} alignCloseButton() : alignment completed."
            }
            8 -> {
                "InApp_8.7.0_WidgetBuilder onFocusChange() :"
            }
            9 -> {
                "InApp_8.7.0_NudgeBuilder setPrimaryContainerDimensions() : will set primary container dimensions for nudges."
            }
            10 -> {
                // tag and widget are read from the holder at invoke time and embedded through
                // their string form.
                componentInstance as VideoViewHolder
                "${componentInstance.tag} createView() : created widget: ${componentInstance.widget}"
            }
            11 -> {
                componentInstance as DebuggerController
                "${componentInstance.tag} disableDebuggerLogs(): "
            }
            12 -> {
                // The Environment is interpolated whole, so the resulting text depends on its
                // toString.
                componentInstance as Environment
                "Core_EnvironmentHandler setupEnvironment() : Saved Environment: $componentInstance"
            }
            13 -> {
                "Core_InitialisationHandler initialiseSdk() : "
            }
            14 -> {
                // Unlike most branches, this message starts with the GIF's url rather than a fixed
                // module prefix.
                componentInstance as GifData
                "${componentInstance.url} loadGif() : loading image"
            }
            15 -> {
                componentInstance as CampaignPath
                "TriggerEvaluator_1.3.1_CampaignHandler onSdkInitialised() : processing $componentInstance"
            }
            16 -> {
                "TriggerEvaluator_1.3.1_CampaignHandler processEventForSecondaryCondition() : campaign evaluation success"
            }
            17 -> {
                // The component must be a String here, and it is embedded as is between fixed
                // text.
                componentInstance as String
                "TriggerEvaluator_1.3.1_CampaignHandler updateCampaignsForEvaluation(): $componentInstance already available in cache, will update the expiry time"
            }
            18 -> {
                "InApp_8.7.0_InAppFileManager  getVideoFromUrl() : "
            }
            19 -> {
                "InApp_8.7.0_LocalRepositoryImpl getTestInAppDataPoints() : "
            }
            20 -> {
                // This is the only branch that returns no fixed text: the result comes entirely
                // from JoinToString.joinToString on the component. The component must be an array,
                // so passing a List throws at the cast.
                JoinToString.joinToString(componentInstance as Array<*>)
            }
            21 -> {
                "InApp_8.7.0_Parser campaignsFromResponse() : "
            }
            22 -> {
                componentInstance as PositionHolder
                "${componentInstance.name} resetCurrentPosition(): "
            }
            23 -> {
                "Core_Properties addAttribute() : "
            }
            24 -> {
                "PushBase_8.3.1_NotificationHandler onNotificationClick() : SDK processing notification click"
            }
            25 -> {
                "PushBase_8.3.1_PushHelper trackPushSelfHandledOptInAttempted() : "
            }
            26 -> {
                "PushBase_8.3.1_ActionHandler navigationAction() : Not a navigation action"
            }
            else -> {
                "PushBase_8.3.1_RedirectionHandler handleNonDefaultClickAction() : "
            }
        }
    }

}
