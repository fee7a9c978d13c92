/*
 * Routes clicks from several unrelated screens through one View.OnClickListener. The constructor
 * pairs an untyped target with an integer kind, and onClick casts the target to the type that kind
 * expects. A target that does not match its kind fails with ClassCastException only when the view
 * is clicked. Kinds 0 to 4 pass the clicked view to a handler. The other kinds reload the home
 * config, launch full-screen TV, or open the app's store page with a web fallback.
 */
package app.click

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.fragment.collectors.LiveTvFragment
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.SsoPasswordFragment
import com.miteria.ssolib.Util.invokeOnClick
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.fragment.HomeFragment2
import functions.MessageProvider

/**
 * Shared click listener; [kind] selects which handler runs for [target].
 *
 * | kind | target                        | action                                   |
 * |------|-------------------------------|------------------------------------------|
 * | 0    | `LoginActivity`               | `onMaxHomeClick`                         |
 * | 1    | `MessageProvider`             | `invokeOnClick`                          |
 * | 2    | `RegistrationStep1Fragment`   | `onContinueClick`                        |
 * | 3    | `SsoPasswordFragment`         | `onContinueClicked`                      |
 * | 4    | `LoginHomeFragment`           | `onTogglePasswordVisibility`             |
 * | 5    | `HomeFragment`                | hide the overlay, show progress, reload  |
 * | 6    | `LiveTvFragment`              | launch full-screen TV                    |
 * | else | `HomeFragment2`               | open the store page, web fallback        |
 */
class MarketClickListener (
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind outside 0 to 6, negatives included, falls to the else branch and is treated as
        // a HomeFragment2 target.
        when (kind) {
            0 -> (target as LoginActivity).onMaxHomeClick(view)
            // This kind calls a top-level helper with the target, not a method on the target.
            1 -> invokeOnClick(target as MessageProvider, view)
            2 -> (target as RegistrationStep1Fragment).onContinueClick(view)
            3 -> (target as SsoPasswordFragment).onContinueClicked(view)
            4 -> (target as LoginHomeFragment).onTogglePasswordVisibility(view)
            5 -> {
                val f = target as HomeFragment
                // The overlay and progress bar are set before loadApiConfig, so the spinner shows
                // for the whole reload.
                f.binding.splashBrandingLayout.root.visibility = View.GONE
                f.binding.progressBar.visibility = View.VISIBLE
                f.loadApiConfig()
            }
            6 -> {
                // The stream address is read from liveTvUrl at click time, not when the listener
                // was built. It travels under the extra key LIVE_TV_URL.
                val fragment = (target as LiveTvFragment)
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        FullScreenTVActivity::class.java
                    ).apply {
                        putExtra("LIVE_TV_URL", fragment.liveTvUrl)
                    })
            }
            else -> (target as HomeFragment2).run {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${activity?.packageName}")
                ).apply {
                    // NEW_DOCUMENT together with MULTIPLE_TASK opens the store page in a task of
                    // its own. NO_HISTORY keeps that page off the history once the user leaves it.
                    addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                }
                // If no installed app handles the market: scheme, startActivity throws
                // ActivityNotFoundException and the same details page is opened as an http URL
                // instead. The second call has no catch, so any exception it throws propagates.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=${activity?.packageName}")
                        )
                    )
                }
            }
        }
    }
}
