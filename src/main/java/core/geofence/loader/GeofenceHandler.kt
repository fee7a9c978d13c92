/*
 * Contract for a geofence module plugged in as a ModuleHandler: start and stop monitoring, react
 * to app open, and clear data per SDK instance.
 */
package core.geofence.loader

import android.content.Context
import model.SdkComponents
import module.ModuleHandler

interface GeofenceHandler : ModuleHandler {

    fun startMonitoring()

    fun stopMonitoring()

    fun onAppOpen(
        context: Context,
        sdkInstance: SdkComponents
    )

    fun clearData(
        context: Context,
        sdkInstance: SdkComponents
    )
}
