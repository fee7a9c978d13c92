package app.ui.listeners

import I6.FlowCollector
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity

class PlayPauseCollectJob(private val activity: FullScreenTVActivity) {

    /**
     * Returns silently when either the play-pause model or its flow is absent, so the icon simply
     * stays as it is.
     */
    suspend fun run() {
        val model = activity.playPause ?: return
        val flow = model.playingState ?: return

        // collect suspends for the flow's whole life, so this call does not return while the flow
        // is still emitting.
        flow.collect(PlayPauseCollector(activity))
    }

    private class PlayPauseCollector(
        private val activity: FullScreenTVActivity
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            Z6.a_2.a.d("LiveTVFragment")
            Z6.a_2.a.a(" FullScreenActivity :: isVideoPlaying $value")

            // While playing, the icon offers pause; while stopped, it offers play.
            if (value) {
                activity.playPauseIcon?.setImageDrawable(
                    z.f_2.a_2.a(
                        activity.resources,
                        R.drawable.pausedtv,
                        null
                    )
                )
            } else {
                activity.playPauseIcon?.setImageDrawable(
                    z.f_2.a_2.a(
                        activity.resources,
                        R.drawable.playtv,
                        null
                    )
                )
            }
        }
    }
}
