package app.fragment.collectors

/**
 * Keeps the play/pause icon in step with the shared live TV state, which the full-screen player
 * and the play/pause button also change.
 */
class LiveTVPlayPauseLoader(private val fragment: LiveTvFragment) {

    /**
     * Suspends for as long as the shared state flow lives.
     */
    suspend fun load() {
        // The current state arrives first, then each change, so the icon is right from the start.
        fragment.sharedLiveTVViewModel.primaryFlowRef.collect { isPlaying ->
            fragment.updatePlayIcon(isPlaying)
        }
    }
}
