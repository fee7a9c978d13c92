/*
 * Builds log text lazily: each class is a function that formats its message only when invoked, so
 * a logger taking a () -> String need not pay for formatting it skips.
 */
package trigger.evaluator

import campaign.EvaluationModule
import app.init.CampaignPayload as NotificationPayload
import push.ClickHandler

internal class LogMessageSupplier(
    private val manager: ModuleCacheManager,
    private val module: EvaluationModule,
    private val event: String,
) : () -> String {
    override fun invoke(): String {
        return "TriggerEvaluator_1.3.1_ModuleCacheManager getCampaignsForSecondaryEvent() : module = $module, event = $event"
    }
}

internal class LogMessageSupplier2(
    private val handler: ClickHandler,
    private val notificationTag: String,
    private val shouldDismissNotification: NotificationPayload,
) : () -> String {
    override fun invoke(): String {
        // The payload's shouldDismissOnClick flag is read when the message is invoked, not when
        // the supplier is built.
        return "PushBase_8.3.1_ClickHandler dismissNotificationAfterClick() : dismiss notification: ${shouldDismissNotification.features.shouldDismissOnClick}, Notification Tag: $notificationTag"
    }
}
