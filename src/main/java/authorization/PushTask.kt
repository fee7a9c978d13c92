/*
 * Runs one of six push and UI jobs chosen by taskId. Code 0 completes the network authorization
 * queued by InitTask. Code 1 routes a rich push intent command to the SDK instance named in its
 * extras, through that instance's task handler.
 */
package authorization

import app.analytics.AnalyticsEvent
import app.core.SdkTaskRunnable
import app.core.instance.InstanceInitializer
import app.player.SectionPresenter
import app.push.intent.PushIntentCommand
import app.push.utils.BundleUtils
import app.ui.widget.ViewScheduler
import com.google.firebase.messaging.FirebaseMessaging

class PushTask(
    @JvmField val taskData: Any,
    @JvmField val taskId: Int
) : Runnable {
    override fun run() {
        when(taskId){
            0 -> {
                val handler = taskData as AuthorizationHandler
                handler.authorize(handler.token)
            }
            1 -> {
                val serviceCommand = taskData as PushIntentCommand
                BundleUtils.logBundle(serviceCommand.extras)

                // This is double-checked creation. The unlocked check skips the lock once
                // PushHelper.instance is set, and the re-read inside keeps an instance set by
                // another thread instead of replacing it.
                if (com.moengage.pushbase.internal.PushHelper.instance == null) {
                    synchronized(com.moengage.pushbase.internal.PushHelper::class.java) {
                        val current = com.moengage.pushbase.internal.PushHelper.instance
                        com.moengage.pushbase.internal.PushHelper.instance = current ?: com.moengage.pushbase.internal.PushHelper()
                    }
                }

                val sdkInstance = com.moengage.pushbase.internal.PushHelper.c(serviceCommand.extras)
                // If the extras name no SDK instance, the command is dropped without logging.
                if (sdkInstance != null) {
                    // The command is not handled here but handed to the instance's task handler as
                    // an SdkTaskRunnable carrying the SDK instance and the command.
                    sdkInstance.taskHandler.submit(
                        AnalyticsEvent(
                            "MOE_RICH_PUSH_INTENT_ACTION_TASK",
                            false,
                            SdkTaskRunnable(2, sdkInstance, serviceCommand)
                        )
                    )
                }
            }
            2 ->{
                FirebaseMessaging.b(taskData as FirebaseMessaging)
            }
            3 ->{
                val presenter = taskData as SectionPresenter
                presenter.hideAnimator.start()

            }
            4->{
                val scheduledTask = taskData as ViewScheduler.Task
                scheduledTask.execute()
            }

            else -> {
                val task = taskData as InstanceInitializer
            }
        }
    }
}
