package app.inapp.handler

import com.moengage.inapp.internal.InAppHandlerImpl
import logging.core.Logger2

internal object InAppHandlerLoader {
    // Stays null when the in-app module is not part of the build.
    @JvmField
    val handler: InAppHandler? = try {
        // Any failure to load, not only a missing class, gives a null handler.
        InAppHandlerImpl::class.java.newInstance() as InAppHandler
    } catch (_: Throwable) {
        Logger2.print { "Core_InAppManager loadInAppHandler() : InApp Module not present " }
        null
    }
}
