/*
 * Builds the common query parameters attached to SDK requests.
 */
package device

import android.content.Context
import android.os.Build
import model.SdkComponents

/** The query parameters every SDK request carries. */
object CoreUtils {
    /**
     * linkedMapOf keeps this key order; sdk_ver carries Build.VERSION.SDK_INT, the device's
     * Android API level.
     */
    fun getDefaultParams(sdkInstance: SdkComponents, context: Context): Map<String, Any?> = linkedMapOf(
        "os" to "ANDROID",
        "app_id" to DeviceInfo.getAppId(context),
        "app_ver" to DeviceInfo.getAppVersion(context),
        "sdk_ver" to Build.VERSION.SDK_INT,
    )
}
