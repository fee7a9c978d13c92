package push.notification

import android.content.Context
import app.init.CampaignPayload
import app.messages.CampaignComponent
import app.remoteconfig.RemoteConfigDefaults
import core.SdkInstanceRegistry
import model.SdkComponents
import push.template.MessageProvider

/** The checks a push message passes before it is shown. */
class ConditionValidator(private val sdkInstance: SdkComponents) {

    /** Whether a template was built: it renders, or its backup has to be re-rendered. */
    fun isValid(state: CampaignComponent): Boolean = state.isRenderable || state.isReRenderBackupRequired

    /** The SDK is enabled on this device and the remote config keeps the app enabled. */
    fun isSdkStateValid(context: Context): Boolean {
        // Without a loaded remote config, the defaults decide whether the app is enabled.
        val config = sdkInstance.callback ?: RemoteConfigDefaults.defaultConfig()
        // Both must hold. The stored SDK status is read only when the config keeps the app
        // enabled.
        return config.isAppEnabled &&
            SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.getSdkStatus().isEnabled
    }

    /** A message needs its campaign id, a title and a text. */
    fun isValidPayload(payload: CampaignPayload): Boolean =
        payload.campaignId.isNotBlank() && payload.text.title.isNotBlank() && payload.text.text.isNotBlank()

    /** A campaign is shown once; a re-notification of it is not a second showing. */
    fun hasCampaignBeenShown(context: Context, payload: CampaignPayload): Boolean =
        !payload.extras.getBoolean("moe_re_notify", false) &&
            ModuleCache.getRepository(sdkInstance, context).doesCampaignExist(payload.campaignId)

    /** A rich template can be built only for a rich campaign, with the template module present. */
    fun isTemplateSupported(context: Context, payload: CampaignPayload): Boolean =
        payload.campaign.isRichNotificationEnabled && MessageProvider.instance != null

    /** The previous notification goes when the app keeps one notification in the drawer. */
    fun shouldCancelPreviousNotification(context: Context, payload: CampaignPayload): Boolean =
        !sdkInstance.initConfig.pushConfig.notificationConfig.isMultipleNotificationInDrawerEnabled
}
