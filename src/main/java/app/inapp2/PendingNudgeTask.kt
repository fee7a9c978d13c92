package app.inapp2

import android.content.Context
import inappmodel.InAppPosition

/** A showNudge() call made before the SDK was initialised, replayed once it is. */
internal class PendingNudgeTask(
    private val controller: InAppController,
    private val context: Context,
    private val inAppPosition: InAppPosition,
) : Runnable {
    override fun run() {
        // Replays the nudge for the position captured when the call was first made.
        controller.showNudgeIfPossible(context, inAppPosition)
    }
}
