package app.utils

import android.content.Context
import core.SdkInstanceRegistry
import model.SdkComponents

/** The switches that decide whether the SDK may track, store and send data. */
object DeviceInfo {

    /** The SDK is enabled unless the remote config disables the app or the SDK was disabled. */
    fun isSdkEnabled(sdkInstance: SdkComponents, context: Context): Boolean =
        sdkInstance.callback?.isAppEnabled != false &&
            SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.getSdkStatus().isEnabled

    /** Storage is allowed while the instance's settings flag is on. */
    fun isStorageEnabled(sdkInstance: SdkComponents): Boolean = sdkInstance.settings.value

    /** Network calls are allowed while the instance's settings flag is on. */
    fun isNetworkEnabled(sdkInstance: SdkComponents, context: Context): Boolean = sdkInstance.settings.value

    /** Data tracking is on unless the user opted out. */
    fun isDataTrackingEnabled(sdkInstance: SdkComponents, context: Context): Boolean =
        !SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.getDataTrackingPreference().isOptedOut
}
