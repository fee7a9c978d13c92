package app.inapp.view

import android.content.Context
import android.view.View
import model.SdkComponents
import model.ViewDimension
import models.NativeCampaignPayload
import models.ViewCreationMeta

/**
 * Engine state for native campaigns built from containers: the payload, the device dimensions and
 * the container view once one is set.
 */
internal class ContainerCampaignHandler(
    context: Context,
    val sdkInstance: SdkComponents,
    val payload: NativeCampaignPayload,
    viewConfig: ViewCreationMeta
) : BaseViewEngine(context, payload, viewConfig) {
    /**
     * Overrides the engine's tag, so log lines name this handler.
     */
    override val tag: String = "InApp_8.7.0_ContainerCampaignHandler"
    /**
     * Read once from viewConfig at construction.
     */
    val deviceDimensions: ViewDimension = viewConfig.deviceDimensions

    /**
     * Null until a container view is set.
     */
    var containerView: View? = null
}
