package app.inapp2

import android.app.Activity
import android.content.Context
import com.moengage.core.Properties
import functions.MessageProvider
import models.CampaignPayload
import model.SdkComponents
import org.json.JSONObject

/** The in-app module's small shared helpers. */
object ConfigUtils {

    /** The running test in-app session's meta for its events: campaign and its attribute, or null. */
    fun getTestMetaEventContext(sdkInstance: SdkComponents): JSONObject? {
        // No running test session gives no meta.
        val session = InAppInstanceProvider.getDataProvider(sdkInstance).campaignRenderer ?: return null
        return JSONObject().put("campaignId", session.campaignId).put("moe_cid_attr", session.campaignMeta)
    }

    fun buildMeta(sdkInstance: SdkComponents): JSONObject? = getTestMetaEventContext(sdkInstance)

    /** Hands a self-handled campaign's data (or null when there is none) to the app's callback. */
    fun notifySelfHandledCallback(sdkInstance: SdkComponents, data: Any?, extra: Any?, callback: MessageProvider) {
        sdkInstance.logger.log { "InApp_8.7.0_Utils notifySelfHandledCallback() : $data" }
        callback.invoke()
    }

    /** Hands the list of self-handled campaigns to the app's callback. */
    fun notifySelfHandledListCallback(sdkInstance: SdkComponents, data: List<Any>, extra: Any?, callback: MessageProvider) {
        sdkInstance.logger.log { "InApp_8.7.0_Utils notifySelfHandledListCallback() : ${data.size} campaigns" }
        callback.invoke()
    }

    /**
     * One of Configuration's ORIENTATION_ constants at the time of the call.
     */
    fun getCurrentOrientation(activity: Activity): Int = activity.resources.configuration.orientation

    /** Adds the campaign's id, name and context to an in-app event's attributes. */
    fun addAttributes(properties: Properties, campaignId: String, campaignName: String, campaignContext: Any?) {
        // The value comes first, then the attribute name.
        properties.addAttribute(campaignId, "campaign_id")
        properties.addAttribute(campaignName, "campaign_name")
        // A null context adds no attribute; any other context is stored as its toString().
        if (campaignContext != null) properties.addAttribute(campaignContext.toString(), "campaign_context")
    }

    /** The in-app module works while the SDK and in-app are enabled in the instance's config. */
    fun isModuleEnabled(sdkInstance: SdkComponents, context: Context): Boolean =
        InAppInstanceProvider.getModule(sdkInstance, context).isEnabled()

    /** The id of the view that holds a campaign's in-app. */
    fun getContainerId(payload: CampaignPayload): Int = 20000 + (payload.campaignId.hashCode() and 0xffff)

    /**
     * The same value as getContainerId: 20000 plus the low 16 bits of the id's hash, so 20000 to
     * 85535; two ids can share one.
     */
    fun getDismissInterval(payload: CampaignPayload): Int = getContainerId(payload)
}
