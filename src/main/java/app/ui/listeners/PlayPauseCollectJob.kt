/*
 * Keeps the full-screen TV player's play/pause icon in step with a shared playing flag. run takes
 * primaryFlowRef from the state holder and collects it with a private collector that swaps the
 * drawable on each emission; collect suspends until the flow completes or the coroutine is
 * cancelled.
 */
package app.ui.listeners

import androidx.core.content.res.ResourcesCompat
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class PlayPauseCollectJob(private val activity: FullScreenTVActivity) {

    /**
     * Returns silently when the shared play state is absent, so the icon simply stays as it is.
     */
    suspend fun run() {
        val model = activity.stateHolder ?: return
        val flow = model.primaryFlowRef

        flow.collect(PlayPauseCollector(activity))
    }

    private class PlayPauseCollector(
        private val activity: FullScreenTVActivity
    ) : FlowCollector<Boolean?> {

        override suspend fun emit(value: Boolean?) {
            // The tag applies only to the next Timber call, which is the log line below.
            Timber.tag("LiveTVFragment")
            Timber.d(" FullScreenActivity :: isVideoPlaying $value")

            // Only true shows the pause icon; false and null both show play, so an unset null
            // state reads as paused.
            if (value == true) {
                // A null button skips the update, while the log line above still runs.
                activity.playPauseButton?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.ic_pause_small,
                        null
                    )
                )
            } else {
                activity.playPauseButton?.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.ic_play_small,
                        null
                    )
                )
            }
        }
    }
}
