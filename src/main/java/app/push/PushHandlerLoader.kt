package app.push

import logging.core.Logger2

/** Loads the push module's handler by class name; null when the module is not part of the build. */
object PushHandlerLoader {
    /**
     * Loaded once with the object; any failure, including a class of the wrong type, gives null.
     */
    val handler: PushHandler? = try {
        Class.forName("com.moengage.pushbase.internal.PushBaseHandlerImpl").newInstance() as PushHandler
    } catch (t: Throwable) {
        Logger2.print(3) { "Core_PushManager loadBaseHandler() : Push module not found" }
        null
    }
}
