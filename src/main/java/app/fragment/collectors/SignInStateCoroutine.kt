package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Coroutine launched from the second sign-in click listener of the home screen.
 */
class SignInStateCoroutine(private val fragment: HomeFragment) {
    /**
     * Same body as SignInCoroutine: the fragment's sign-in or sign-out.
     */
    suspend fun run() {
        fragment.handleAuthentication()
    }
}
