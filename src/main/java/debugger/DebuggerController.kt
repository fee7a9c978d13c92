package debugger

import android.content.Context
import core.SdkInstanceRegistry
import model.SdkComponents

/** The instance's on-device debugger: its session id and the events it logged, kept in the instance's storage. */
class DebuggerController(private val context: Context, private val sdkInstance: SdkComponents) {

    /** Ends the debugger's session: its events and session id are removed. */
    fun reset() {
        sdkInstance.logger.log { "Core_DebuggerController reset() : " }
        // The repository is looked up for this instance and context on each reset, not held.
        val dataAccessor = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor
        dataAccessor.databaseManager.delete("DEBUGGER_EVENTS")
        // Only the session id key is removed; other preferences stay.
        dataAccessor.preference.remove("sdk_debugger_session_id")
    }
}
