/*
 * View engine for HTML campaigns. It keeps the SDK instance, the HTML payload under its own type,
 * and two values taken from the view-creation metadata. Its layout is null until it is assigned.
 */
package app.inapp.view

import android.content.Context
import android.widget.RelativeLayout
import model.SdkComponents
import model.ViewDimension
import models.HtmlCampaignPayload
import models.ViewCreationMeta

internal class HtmlViewEngine(
    context: Context,
    sdkInstance: SdkComponents,
    campaignPayload: HtmlCampaignPayload,
    viewConfig: ViewCreationMeta
) : BaseViewEngine(context, campaignPayload, viewConfig) {
    override val tag: String = "InApp_8.7.0_HtmlViewEngine"
    val sdkInstance: SdkComponents
    /**
     * Keeps the payload typed as HtmlCampaignPayload. The base class exposes the same object only
     * as CampaignPayload.
     */
    val payload: HtmlCampaignPayload
    val orientation: Int
    val position: ViewDimension
    var layout: RelativeLayout? = null

    init {
        this.sdkInstance = sdkInstance
        this.payload = campaignPayload
        this.orientation = viewConfig.statusBarHeight
        this.position = viewConfig.deviceDimensions
    }
}
