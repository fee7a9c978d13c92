package app.ui.listeners

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.delay
import state.DeepLinkState
import timber.log.Timber

/**
 * Opens the deep link that MainActivity was started with: home first, then the link's article.
 */
class DeepLinkLoadJob(
    private val activity: MainActivity
) {

    suspend fun load() {
        var tryCount = 0
        // Wait for the connection, at most ten times 500 ms
        while (activity.networkManager.isConnected.value != true && tryCount < 10) {
            delay(500L)
            tryCount++
        }
        // Checked again because the loop also ends after ten tries, about five seconds, without a
        // connection.
        if (activity.networkManager.isConnected.value == true) {
            try {
                val fm = activity.supportFragmentManager

                // Clear the back stack and go to home
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                // Showing a fragment after the activity finishes or its state is saved would fail,
                // so the job stops instead.
                if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
                    return
                }

                val homeFragment = HomeFragment()
                activity.navigation.navigate(activity.supportFragmentManager, homeFragment)

                // Posted one second later, to the main looper, so the home fragment has time to be
                // shown first; home then opens the link's article.
                Handler(Looper.getMainLooper()).postDelayed(
                    { activity.sharedViewModel.dispatchUrl(DeepLinkState.htmlUrl) },
                    1000L
                )

            } catch (e: Exception) {
                Timber.e(e, "Error loading home page for deep link")
                // Any failure while clearing or navigating falls back to opening the article
                // directly.
                activity.openArticleFallback()
            }

        } else {
            Toast.makeText(
                activity,
                "Please check your internet connection",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
