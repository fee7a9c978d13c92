/*
 * A reusable function object that yields the fixed log message for a missing geofence module.
 */
package core.geofence.loader

class ModuleNotFoundMessage : () -> Any {

    override fun invoke(): Any {
        return "Core_GeoManager loadHandler() :  Geofence module not found."
    }

    companion object {
        val moduleNotFoundLogger = ModuleNotFoundMessage()
    }
}
