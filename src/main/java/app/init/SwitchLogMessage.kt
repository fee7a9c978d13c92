/*
 * Builds one of three log lines chosen by kind around a boolean flag: a sync decision with its
 * source, a nudge position check, or a focus change. The data must be String? for kind 0 and
 * InAppPosition? for kind 1, or the cast throws; other kinds ignore it.
 */
package app.init

import functions.MessageProvider
import position.InAppPosition

class SwitchLogMessage(
    val kind: Int,
    val data: Any?,
    val flag: Boolean,
) : MessageProvider {
    override fun invoke(): String {
        return when (kind) {
            0 -> {
                "PushBase_8.3.1_PermissionHandler updatePermissionStateIfRequired():shouldTriggerSync: $flag, source: ${data as String?}"
            }
            1 -> {
                "InApp_8.7.0_InAppModuleManager isNudgePositionProcessing(): position: ${data as InAppPosition?}: isNudgeProcessing: $flag"
            }
            else -> {
                "InApp_8.7.0_WidgetBuilder onFocusChange() : hasFocus: $flag"
            }
        }
    }

    /**
     * For example, SwitchLogMessage(false, "x") produces "...shouldTriggerSync: false, source: x".
     */
    constructor(shouldTriggerSync: Boolean, source: String?) : this(
        kind = 0,
        data = source,
        flag = shouldTriggerSync
    )
}
