package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Coroutine launched when a top menu header item of the home screen is clicked.
 */
class TopMenuClickCoroutine(private val fragment: HomeFragment) {
    /**
     * A top menu click only calls logout.
     */
    suspend fun run() {
        fragment.logout()
    }
}
