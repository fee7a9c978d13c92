package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Coroutine launched from the first sign-in click listener of the home screen.
 */
class SignInCoroutine(private val fragment: HomeFragment) {
    /**
     * Despite the sign-in name, this only calls logout.
     */
    suspend fun run() {
        fragment.logout()
    }
}
