package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Coroutine launched from the first sign-in click listener of the home screen.
 */
class SignInCoroutine(private val fragment: HomeFragment) {
    /**
     * Signs in when no user is signed in, otherwise signs the current user out.
     */
    suspend fun run() {
        fragment.handleAuthentication()
    }
}
