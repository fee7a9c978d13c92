/*
 * Builds one of three log lines chosen by kind, each embedding the flag. Kind 0 reports a
 * permission state check with a where clause, kind 1 reports whether a previous campaign should be
 * dismissed, and any other kind reports cached-image deletion with a bundle. The secondary
 * constructor fixes kind 1.
 */
package app.init

import android.os.Bundle
import functions.MessageProvider
import push.notification.ConditionValidator
import dbmodel.WhereClause

class StateLogMessage(
    val kind: Int,
    val data: Any?,
    val flag: Boolean,
) : MessageProvider {
    override fun invoke(): String {
        // Kind 0 expects a WhereClause?, other kinds except 1 expect a Bundle?; other types
        // fail the cast.
        return when (kind) {
            0 -> {
                "PushBase_8.3.1_PermissionHandler updatePermissionStateIfRequired(): currentState: $flag, deviceAttribute: ${data as WhereClause?}"
            }
            // The stored data is not used in this message.
            1 -> {
                "PushBase_8.3.1_ConditionValidator shouldDismissPreviousCampaign() : should previous campaign be dismissed? $flag"
            }
            else -> {
                "PushBase_8.3.1_Utils deleteCachedImages(): Will try to delete cached images for the campaign. isNotificationClicked=$flag payload=${data as Bundle?}"
            }
        }
    }

    /**
     * For example, StateLogMessage(v, true) produces the dismiss message ending in "dismissed?
     * true".
     */
    constructor(validator: ConditionValidator?, shouldDismissPreviousCampaign: Boolean)
            : this(
        kind = 1,
        data = validator,
        flag = shouldDismissPreviousCampaign
    )
}
