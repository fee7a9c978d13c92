package app.ui.listeners

import F6.L_2
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.navigation.Navigator
import background.DispatchRunnable
import com.amazon.aps.ads.util.ApsAdExtensionsKt
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment

class DeepLinkLoadJob(
    private val activity: MainActivity
) {

    suspend fun load() {
        var tryCount = 0
        // Wait for the connection, at most ten times 500 ms
        while (!activity.networkManager.isConnected.d()!! && tryCount < 10) {
            L_2.a(500L)
            tryCount++
        }
        // Checked again because the loop also ends after ten tries, about five seconds, without a
        // connection.
        if (activity.networkManager.isConnected.d() == true) {
            try {
                val fm = activity.supportFragmentManager

                // Clear the back stack and go to home
                fm.w(
                    fm.p_2(-1, 1),
                    false
                )

                // Showing a fragment after the activity finishes or its state is saved would fail,
                // so the job stops instead.
                if (activity.isFinishing || activity.supportFragmentManager.M()) {
                    return
                }

                val homeFragment = HomeFragment()
                Navigator.DefaultImpls.showFragment(
                    activity.navigation,
                    activity.supportFragmentManager,
                    null,
                    homeFragment,
                    null,
                    false,
                    0,
                    ApsAdExtensionsKt.c(HomeFragment.Companion),
                    58
                )

                // Posted one second later, to the main looper, so the home fragment has time to be
                // shown first.
                Handler(Looper.getMainLooper()).postDelayed(
                    DispatchRunnable(activity, 5),
                    1000L
                )

            } catch (e: Exception) {
                Z6.a_2.a.c(e, "Error loading home page for deep link")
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
