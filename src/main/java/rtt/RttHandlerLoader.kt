/*
 * Attempts, once on first access to the object, to create an RttHandler by reflection. If the
 * class is missing or cannot be built, it logs and leaves handler null.
 */
package rtt

import logging.core.Logger2

object RttHandlerLoader {
    val handler: RttHandler? = try {
        val handlerClass = Class.forName("com.moengage.rtt.internal.RttHandleImpl")
        handlerClass.newInstance() as RttHandler
    } catch (e: Throwable) {
        Logger2.print(3) { "Core_RttManager loadHandler() : Rtt module not found" }
        null
    }
}
