package app.task

import app.log.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.moengage.firebase.MoEFireBaseHelper

/**
 * Type 2 receives the push (FCM) token the application asks for at start and hands it to the SDK's
 * token store; [build] joins a host, a
 * path and a suffix into one address.
 */
class UrlBuilder(val type: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // Types other than 2 do no token work here.
        if (type != 2) return
        if (task.isSuccessful) {
            Logger.log("Push token received: ${task.result}")
            // task.result is read only after isSuccessful, because reading it on a failed task
            // throws.
            MoEFireBaseHelper.getInstance().passPushToken(FirebaseApp.getInstance().applicationContext, task.result)
        } else {
            // exception can be null, for example on cancel, so a generic error is logged instead.
            Logger.error(task.exception ?: IllegalStateException("no push token"), "Push token request failed")
        }
    }

    companion object {
        @JvmStatic
        fun build(host: String, path: String, suffix: String): String = host + path + suffix
    }
}
