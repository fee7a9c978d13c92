package app.push

import module.ModuleHandler

/** The push module's hook into the core's event tracking. */
interface PushHandler : ModuleHandler {
    fun onEventTracked()
}
