package app.init

import android.content.Context
import android.os.Bundle
import com.moengage.pushbase.internal.PushHelper as a_2
import app.core2.TaskExecutor
import logging.core.Logger2

object PushBaseInitializer {

    /*
     * Called when push permission is granted.
     */
    fun initialize(context: Context?, initialConfiguration: Bundle?) {
        try {
            Logger2.log(message = PermissionGrantedLog)
            // The trigger is queued on the executor, so it may run after the instance call below.
            TaskExecutor.getExecutor().submit(DialogReportTask(context, true, initialConfiguration))
            // Lazily creates the shared instance.
            var instance = a_2.a
            if (instance == null) {
                synchronized(a_2::class.java) {
                    instance = a_2.a
                    if (instance == null) {
                        instance = a_2()
                    }
                    a_2.a = instance
                }
            }
            // Never null here, since the locked block always assigns it.
            instance!!.setUpNotificationChannels(context)
        } catch (e: Throwable) {
            Logger2.log(1, e, message = PermissionGrantedErrorLog)
        }
    }
}
