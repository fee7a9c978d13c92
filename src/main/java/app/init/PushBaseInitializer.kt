/*
 * Handles a granted push permission in order. It logs the grant, queues a dialog report task on
 * the shared executor, makes sure one PushHelper instance exists, then sets up notification
 * channels. Any throwable is caught and logged rather than passed to the caller.
 */
package app.init

import android.content.Context
import android.os.Bundle
import com.moengage.pushbase.internal.PushHelper
import app.core2.TaskExecutor
import logging.core.Logger2

object PushBaseInitializer {

    /*
     * Called when push permission is granted.
     */
    fun initialize(context: Context?, initialConfiguration: Bundle?) {
        try {
            Logger2.log(message = PermissionGrantedLog)
            // The task is only submitted, so channel setup below does not wait for it to run.
            TaskExecutor.getExecutor().submit(DialogReportTask(context, true, initialConfiguration))
            // Lazily creates the shared instance.
            var instance = PushHelper.instance
            // Double-checked locking means the lock is taken only when no instance exists yet. The
            // field is re-read inside the lock, so a caller that loses the race reuses the other
            // caller's instance.
            if (instance == null) {
                synchronized(PushHelper::class.java) {
                    instance = PushHelper.instance
                    if (instance == null) {
                        instance = PushHelper()
                    }
                    PushHelper.instance = instance
                }
            }
            // The instance is non-null here because the block above assigns it whenever it was
            // null.
            instance!!.setUpNotificationChannels(context)
        } catch (e: Throwable) {
            Logger2.log(1, e, message = PermissionGrantedErrorLog)
        }
    }
}
