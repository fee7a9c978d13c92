/*
 * Dispatches a click to one of several screens, chosen by the integer id given at construction.
 * Each id casts the stored target to the one type it expects and then forwards the view or acts on
 * that object's views. A listener built with the wrong target type for its id throws
 * ClassCastException only when the click happens. Id 1 does nothing, and every id outside 0 to 10,
 * negative ones included, falls to the share branch.
 */
package app.click

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import app.fragment.collectors.LiveTvFragment
import app.fragment.collectors.SignInCoroutine
import app.home.holder.HomeComponentHolder
import com.miteria.ssolib.ChangeMobileFragment
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.SsoDialogFragment
import com.miteria.ssolib.SsoPasswordFragment
import com.miteria.ssolib.Util.PasswordEditTextView
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.fragment.HomeFragment2
import kotlinx.coroutines.launch
import com.renvofen.mmtv.R

class ActionClickListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {

            // The view is passed through unchanged.
            0 -> (target as LoginActivity).onYbHomeClick(v)

            1 -> {
                // A button of the engagement SDK's debugger screen: R8 merged the SDK's own
                // listener into this class. It reaches the screen's private members; the SDK is
                // not served and no stand-in holds its debugger screen, so nothing in the app
                // sets this listener.
            }

            2 -> (target as PasswordEditTextView).togglePasswordVisibility(v)

            3 -> (target as RegistrationStep1Fragment).onGoogleClick(v)

            4 -> (target as SsoPasswordFragment).clearError(v)

            5 -> (target as ChangeMobileFragment).onChangeClicked(v)

            6 -> (target as SsoDialogFragment).handlePositiveClick()

            7 -> (target as FullScreenTVActivity).finish()

            8 -> {
                // Steps the pager back one page and keeps the progress bar in step with it.
                val holder = target as HomeComponentHolder
                val binding = holder.binding
                val currentItem = binding.pager.currentItem
                val viewPager = binding.pager
                // Example: on page 3 the pager moves to 2 and updateProgress gets (2, 3), the new
                // index first and the page left second.
                if (currentItem != 0) {
                    val previous = currentItem - 1
                    // Passing false skips the smooth scroll, so the page jumps at once.
                    viewPager.setCurrentItem(previous, false)
                    holder.customProgressBar.updateProgress(previous, currentItem)
                } else {
                    // Wrap around from the first page to the last one
                    viewPager.setCurrentItem(4, false)
                    // The argument order matches the branch above: 4 is the new page and 0 is the
                    // one left.
                    holder.customProgressBar.updateProgress(4, 0)
                }
            }

            9 -> {
                val fragment = target as HomeFragment
                // The coroutine runs in the view lifecycle's scope, so it is cancelled when the
                // fragment's view is destroyed; reading viewLifecycleOwner throws if the fragment
                // has no view.
                fragment.viewLifecycleOwner.lifecycleScope.launch { SignInCoroutine(fragment).run() }
            }

            10 -> {
                val fragment = target as LiveTvFragment
                // Toggles playback, updating primaryFlowRef, the play icon and the player together
                // so that all three agree.
                if (fragment.player.isPlaying) {
                    fragment.player.setWakeMode(C.WAKE_MODE_LOCAL)
                    fragment.sharedLiveTVViewModel.primaryFlowRef.value = false
                    fragment.updatePlayIcon(false)
                    fragment.player.pause()
                } else {
                    fragment.sharedLiveTVViewModel.primaryFlowRef.value = true
                    fragment.updatePlayIcon(true)
                    fragment.player.play()
                }
            }
            else -> {
                // Any id not handled above lands here and expects a HomeFragment2.
                val fragment = target as HomeFragment2
                // ACTION_SEND with a plain-text body: the subject is the app name and the text is
                // the app's store page address.
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.SUBJECT", fragment.getString(R.string.app_name))
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    "https://play.google.com/store/apps/details?id=com.renvofen.mmtv"
                )
                // createChooser makes the system show the app picker every time instead of reusing
                // a default handler.
                fragment.startActivity(Intent.createChooser(intent, "Share using"))
            }
        }
    }
}
