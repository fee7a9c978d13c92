package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Coroutine launched from the second sign-in click listener of the home screen.
 */
class SignInStateCoroutine(private val fragment: HomeFragment) {
    /**
     * Same body as SignInCoroutine: only calls logout.
     */
    suspend fun run() {
        fragment.logout()
    }
}
