/*
 * Adds device and OS query parameters to an in-app API request URI and logs each parameter it
 * appends.
 */
package app.inapp.api

import android.net.Uri
import model.CampaignData
import device.DeviceType
import model.SdkComponents

class ApiQueryBuilder(
    val sdkInstance: SdkComponents,
    val params: Map<String, Any?>?
) {


    /**
     * CTV device types get no device_type parameter and no log entry.
     */
    fun appendDeviceType(builder: Uri.Builder, deviceType: DeviceType) {
        if (deviceType == DeviceType.CTV) {
            return
        }

        sdkInstance.logger.log(
            message = {
                "InApp_8.7.0_ApiManager " +
                        "appendDeviceTypeIfRequired(): " +
                        "Appending Device Type - $deviceType to the request"
            }
        )
        builder.appendQueryParameter("device_type", deviceType.toString())
    }

    fun appendOsType(builder: Uri.Builder, campaignData: CampaignData) {
        // If the campaign payload has no OS type, neither the log entry nor the moe_os_type
        // parameter is added.
        val osType = campaignData.payload.osType ?: return

        sdkInstance.logger.log(
            message = {
                "InApp_8.7.0_ApiManager appendOSTypeIfRequired(): Appending OS Type - $osType to the request"
            }
        )

        builder.appendQueryParameter("moe_os_type", campaignData.payload.osType)
    }

}
