package app.fragment.collectors

import androidx.media3.common.Player

/**
 * Records the live stream's play/pause state in the shared live TV state, which the full-screen
 * player follows and onResume restores from.
 */
class LiveTVPlayerListener(private val fragment: LiveTvFragment) : Player.Listener {

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // playWhenReady is the wish to play, not whether frames are playing, so buffering does not
        // flip the icon.
        fragment.sharedLiveTVViewModel.primaryFlowRef.value = playWhenReady
    }
}
