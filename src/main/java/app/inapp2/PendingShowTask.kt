package app.inapp2

import android.content.Context

/** A showInApp() call made before the SDK was initialised, replayed once it is. */
internal class PendingShowTask(private val controller: InAppController, private val context: Context) : Runnable {
    override fun run() {
        // The context captured at the original call is the one used on replay.
        controller.showInAppIfPossible(context)
    }
}
