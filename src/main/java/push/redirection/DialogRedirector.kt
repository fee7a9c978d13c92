package push.redirection

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import model.SdkComponents
import push.notification.RedirectionHandler

/** Opens a message kept in the inbox, from the inbox's screen, as a click on its notification. */
internal class DialogRedirector(private val sdkInstance: SdkComponents) {

    fun show(payload: Bundle, activity: FragmentActivity) {
        // Starts the click activity in a new task with the kept data, just as a tap on the
        // notification would.
        activity.startActivity(RedirectionHandler.getIntent(activity, payload))
    }
}
