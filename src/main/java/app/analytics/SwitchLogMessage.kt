/*
 * Lazily builds one of a fixed set of log strings, chosen by type, and some of them include a
 * value read from data. data is cast to the type each case expects only when the logger invokes
 * the supplier. A wrong or null data value therefore fails at logging time, not where the supplier
 * was created.
 */
package app.analytics

import actions.Action
import actions.NavigationAction
import attributes.UserAttributeHandler
import com.moengage.pushbase.internal.PushHelper
import model.SdkComponents
import debugger.DebuggerController
import files.FileManager
import inapp.data.InAppRepository
import lifecycle.ApplicationLifecycleHandler
import media.MediaPlayerState
import push.notification.NotificationHandler
import parser.InAppParser
import redirection.RedirectionHandler
import repository.RestClient
import repository.LocalRepositoryImpl
import templates.Template
import inapp.test.TestInAppEventProcessor
import views.ImageWidgetBuilder
import views.ResizeableNudgeBuilder
import views.VideoViewBuilder
import java.util.ArrayList

class SwitchLogMessage : () -> String {
    /**
     * Selects the case in invoke.
     */
    val type: Int
    /**
     * The object the chosen case casts and reads; the type it must have depends on type.
     */
    val data: Any?

    constructor(data: Any?, type: Int) {
        this.type = type
        this.data = data
    }

    /**
     * Sets the same fields as the other constructor, with type given first and data last.
     */
    constructor(type: Int, unused: Any?, data: Any?) {
        this.type = type
        this.data = data
    }

    override fun invoke(): String {
        when (type) {
            // After the cast, Kotlin's smart cast lets data.currentSession be read, so the message
            // shows the session as it is at invoke time.
            0 -> {
                (data as AnalyticsHandler).javaClass
                return "Core_AnalyticsHandler createAndPersistNewSession() : ${data.currentSession}"
            }

            1 -> {
                (data as LocalRepositoryImpl).javaClass
                return "PushBase_8.3.1_LocalRepositoryImpl clearData() : "
            }

            // Cases 2, 3, 6, 12 and 22 insert data's string form into the message after checking
            // its type.
            2 -> {
                return "RichPush_5.1.1_DefaultActionUpdater updateNavigationAction() : Navigation Action: ${data as NavigationAction}"
            }

            3 -> {
                return "RichPush_5.1.1_ImageBannerBuilder buildExpandedImageBanner() : Template: ${data as Template}"
            }

            4 -> {
                (data as UserAttributeHandler).javaClass

                return "Core_UserAttributeHandler getEventForTimestamp() : Not a valid date type"
            }

            5 -> {
                return "InApp_8.7.0_ViewBuilder showNudgeInApp() : Suitable InApp ${(data as kotlin.jvm.internal.w_2).a}"
            }

            6 -> {
                return "InApp_8.7.0_ViewEngineUtils onClick() : Will try to execute actionType: ${data as ArrayList<*>}"
            }

            // Cases 7 to 10 and 17 to 19 begin the message with the tag read from data instead of
            // a fixed prefix.
            7 -> {
                return "${(data as ImageWidgetBuilder).tag} getImageController(): Will create the image/gif controller"
            }

            8 -> {
                return "${(data as ResizeableNudgeBuilder).tag} handleBackgroundImageForResizeableNudge() : completed"
            }

            9 -> {
                return "${(data as VideoViewBuilder).tag} createView(): setOnCompletion(): "
            }

            10 -> {
                return "${(data as DebuggerController).tag} disableDebuggerLogs(): "
            }

            11 -> {
                return "Core_EnvironmentHandler setupEnvironment() : Current Environment: ${(data as SdkComponents).initConfig.environmentConfig.environment}"
            }

            12 -> {
                return "TriggerEvaluator_1.3.1_CampaignHandler updateCampaignsForEvaluation(): ${data as String} already available in cache, ignoring campaign"
            }

            13 -> {
                (data as ApplicationLifecycleHandler).javaClass
                return "Core_ApplicationLifecycleHandler onAppOpen() : "
            }

            14 -> {
                (data as InAppRepository).javaClass
                return "InApp_8.7.0_InAppRepository fetchInAppCampaignMeta() : Meta API Failed."
            }

            15 -> {

                (data as InAppParser).javaClass

                return "InApp_8.7.0_Parser campaignFromResponse() : "
            }

            16 -> {
                (data as TestInAppEventProcessor).javaClass
                return "InApp_8.7.0_TestInAppEventProcessor trackTestInAppEvent(): "
            }

            17 -> {
                // Both the tag and currentPosition are read when invoked, so the position is the
                // player's value at logging time.
                return "${(data as MediaPlayerState).tag} onMediaPlayerReady(): currentPosition: ${data.currentPosition}"
            }

            18 -> {
                // tag must itself be a String here, or the inner cast fails.
                return "${(data as RestClient).tag as String} execute(): "
            }

            19 -> {
                return "${(data as FileManager).tag} createBaseFolderIfRequired() : Folder exists"
            }

            20 -> {
                (data as NotificationHandler).javaClass
                return "PushBase_8.3.1_NotificationHandler onNotificationClick() : Will process notification click."
            }

            21 -> {
                (data as PushHelper).javaClass
                return "PushBase_8.3.1_PushHelper trackPushSelfHandledOptInAttempted(): "
            }

            22 -> {
                return "PushBase_8.3.1_ActionHandler copyAction() : Action: ${data as Action}"
            }

            else -> {
                (data as RedirectionHandler).javaClass
                // Any type not listed above, including negative values, expects a
                // RedirectionHandler.
                return "PushBase_8.3.1_RedirectionHandler handleNonDefaultClickAction() : synthesizing back-stack"
            }
        }
    }
}
