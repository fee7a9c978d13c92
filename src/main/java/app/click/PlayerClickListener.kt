/*
 * Handles clicks for login, registration, player and home screens, chosen by the id passed at
 * construction. Each branch casts target to the single type that id expects, so a wrong pairing
 * throws ClassCastException on click. Ids 1 and 2 do nothing. Any id not from 0 to 11 is treated
 * as a click on a BannerPresenter.
 */
package app.click

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.fragment.collectors.SignInStateCoroutine
import app.home.carousel.BannerPresenter
import app.home.holder.HomeComponentHolder
import app.logging.Logger2
import com.miteria.ssolib.ChangeMobileFragment
import com.miteria.ssolib.EmailVerificationFragment
import com.miteria.ssolib.EmailVerificationFragment2
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.SsoDialogFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.fragment.HomeFragment2
import kotlinx.coroutines.launch
import com.renvofen.mmtv.R

class PlayerClickListener(val target: Any, val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> (target as LoginActivity).onCloseClick(v)
            1 -> {
                // A button of the engagement SDK's debugger screen: R8 merged the SDK's own
                // listener into this class. It reaches the screen's private members; the SDK is
                // not served and no stand-in holds its debugger screen, so nothing in the app
                // sets this listener.
            }
            2 -> {
                // Facebook's login button: R8 merged the SDK's own listener into this class. The
                // served SDK sets that listener on its button itself and keeps it private.
            }
            3 -> (target as RegistrationStep1Fragment).onFacebookClick(v)
            4 -> (target as ChangeMobileFragment).clearErrorOnClick(v)
            5 -> (target as SsoDialogFragment).handleNegativeClick()
            6 -> (target as EmailVerificationFragment).clearError(v)
            7 -> (target as EmailVerificationFragment2).onSendClicked(v)
            8 -> {
                // The play/pause toggle: stateHolder and playPauseButton are nullable and are
                // skipped when absent, but the player is still paused or resumed.
                val activity = target as FullScreenTVActivity
                if (activity.player.isPlaying) {
                    activity.stateHolder?.let { it.primaryFlowRef.value = false }
                    activity.playPauseButton?.let {
                        // The button shows the play icon once paused and the pause icon once
                        // playing.
                        it.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.resources, R.drawable.ic_play_small, null)
                        )
                    }
                    activity.player.pause()
                } else {
                    activity.stateHolder?.let { it.primaryFlowRef.value = true }
                    activity.playPauseButton?.let {
                        it.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.resources, R.drawable.ic_pause_small, null)
                        )
                    }
                    activity.player.play()
                }
            }
            9 -> {
                // Moves the pager forward one page and wraps from the last index, 4, back to 0;
                // this mirrors the previous-page branch in ActionClickListener.
                val holder = target as HomeComponentHolder
                val binding = holder.binding
                val currentItem = binding.pager.currentItem
                val viewPager = binding.pager
                // Example: from page 2 the pager goes to 3 and updateProgress gets (3, 2), the new
                // index and then the old one.
                if (currentItem != 4) {
                    val next = 1 + currentItem
                    // Passing false jumps straight to the page without a smooth scroll.
                    viewPager.setCurrentItem(next, false)
                    holder.customProgressBar.updateProgress(next, currentItem)
                } else {
                    // Wrap around from the last page to the first one
                    viewPager.setCurrentItem(0, false)
                    // On wrap-around the new index is 0 and the old index is 4.
                    holder.customProgressBar.updateProgress(0, 4)
                }
            }

            10 -> {
                val fragment = target as HomeFragment
                // The coroutine is bound to the view lifecycle and is cancelled when the
                // fragment's view is destroyed; accessing viewLifecycleOwner throws when there is
                // no view.
                fragment.viewLifecycleOwner.lifecycleScope.launch { SignInStateCoroutine(fragment).run() }
            }

            11 -> {
                val fragment = target as HomeFragment2
                // The login flag is read from HomeFragment, not from this fragment. Signed-in
                // users get the deletion confirmation text, with true as the dialog's second
                // argument.
                if (HomeFragment.isLoggedIn) {
                    fragment.showMessageDialog(
                        "Your account across all Acme properties will be deleted. Would you like to proceed with this request?",
                        true
                    )
                } else {
                    // Signed-out users get the sign-in prompt from resources instead, with false
                    // as the second argument.
                    val message = fragment.getString(R.string.delete_account_sign_in)
                    fragment.showMessageDialog(message, false)
                }
            }

            else -> {
                // Any id not handled above lands here and expects a BannerPresenter.
                val presenter = target as BannerPresenter
                Logger2.tag("baseTitle")
                Logger2.log("bind: baseTitle clicked ")
                // Every link in this chain may be null; if any one is, the click does nothing, and
                // otherwise the first tab of the header is selected.
                presenter.dataFragment?.pageViewModel?.currentFragment?.let {
                    it.binding.header.tabLayout.getTabAt(0)?.select()
                }
            }
        }
    }
}
