/*
 * Loads the push amp handler implementation by reflection once, the first time the object is used.
 */
package app.push.amp

import logging.core.Logger2
import com.moengage.core.internal.push.pushamp.PushAmpHandler

internal object PushAmpHandlerLoader {

    internal val handler = try {
        Class.forName("com.moengage.pushamp.internal.PushAmpHandlerImpl")
            .newInstance() as PushAmpHandler
    } catch (throwable: Throwable) {
        Logger2.print(
            3,
            message = PushAmpModuleNotFoundLogger.instance,
        )
        null
    }
}
