/*
 * Supplies the fixed log message used when the push amp handler class cannot be loaded.
 */
package app.push.amp

import functions.MessageProvider
import kotlin.jvm.internal.Lambda

internal class PushAmpModuleNotFoundLogger(arity: Int) : Lambda<Any>(arity), MessageProvider {
    companion object {
        internal val instance = PushAmpModuleNotFoundLogger(0)
    }

    override operator fun invoke(): String {
        return "${"Core_PushAmpManager"} loadHandler() : Push Amp Module not found."
    }
}
