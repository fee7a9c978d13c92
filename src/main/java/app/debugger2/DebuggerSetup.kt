/*
 * Runs debugger operations for one SDK instance, reading the Context and SdkComponents from a
 * StoreHolder built with the context-and-instance constructor. configure turns error tracking off:
 * it resets the debugger handler, removes the stored log config, then replaces the remote log
 * config. The other two methods write an event or a session id through the instance's repository.
 */
package app.debugger2

import android.content.Context
import app.remoteconfig.RemoteConfig.Companion.copyWithLogConfig
import app.store.StoreHolder
import config.LogConfig
import core.SdkInstanceRegistry
import debugger.DebuggerEvent
import logging.core.DisableLoggerAlreadyLog
import logging.core.DisableLoggerLog
import model.SdkComponents

class DebuggerSetup(private val holder: StoreHolder) {

    fun configure() {
        // Both casts throw ClassCastException if the holder was built with a different
        // constructor.
        val context = holder.first as Context
        val sdk = holder.second as SdkComponents
        sdk.logger.log(message = DisableLoggerLog)
        // When tracking is already off nothing is reset, so calling configure again is harmless.
        if (!sdk.remoteConfig.logConfig.isErrorTrackingEnabled) {
            sdk.logger.log(2, message = DisableLoggerAlreadyLog)
            return
        }
        SdkInstanceRegistry.getDebuggerHandler(sdk, context).reset()
        SdkInstanceRegistry.getRepository(sdk, context).localRepository.dataAccessor.preference
            .remove("core_debugger_log_config")
        // This runs after the handler reset and key removal, and it makes isErrorTrackingEnabled false, so
        // later calls return early.
        sdk.remoteConfig = sdk.remoteConfig.copyWithLogConfig(LogConfig(0, false))
    }

    fun dispatchEvent(event: DebuggerEvent) {
        val context = holder.first as Context
        val sdk = holder.second as SdkComponents
        SdkInstanceRegistry.getRepository(sdk, context).addDebuggerEvent(event)
    }

    fun setSessionId(sessionId: String) {
        val context = holder.first as Context
        val sdk = holder.second as SdkComponents
        SdkInstanceRegistry.getRepository(sdk, context).localRepository.dataAccessor.preference
            .putString2("sdk_debugger_session_id", sessionId)
    }
}
