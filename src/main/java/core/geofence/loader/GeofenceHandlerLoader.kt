package core.geofence.loader

import logging.core.Logger2

object GeofenceHandlerLoader {

    // Stays null when the geofence module is not on the classpath
    val handler: GeofenceHandler? = try {
        val className =
            "com.moengage.geofence.internal.GeofenceHandlerImpl"

        // Runs once on first access; a missing class, failed construction or wrong type all end in
        // null.
        Class.forName(className).newInstance() as GeofenceHandler

    } catch (e: Exception) {

        Logger2.log(
            3,
            msgFn = ModuleNotFoundMessage.moduleNotFoundLogger
        )

        null
    }
}
