/*
 * Loads an optional module handler by reflection and caches the result. The result is null when
 * the class cannot be created or has the wrong type.
 */
package app.cyvovio

import logging.core.Logger2

public object CyvoVioHandlerHolder {
    private object CyvoVioHandlerLoader : () -> CyvoVioHandler? {
        override fun invoke(): CyvoVioHandler? {
            return try {
                val instance =
                    Class.forName("com.moengage.inbox.ui.internal.CyvoVioHandlerImpl").newInstance()
                // A class that loads but does not implement CyvoVioHandler yields null, and
                // nothing is logged.
                if (instance is CyvoVioHandler) instance else null
            } catch (throwable: Throwable) {
                Logger2.print(3, message = MissingCyvoVioHandlerMessage)
                null
            }
        }
    }

    /**
     * lazy runs the loader at most once and also caches a null result, so a missing module is
     * never looked up again.
     */
    private val handler by lazy(CyvoVioHandlerLoader)
}
