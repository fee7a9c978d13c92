package app.click

import android.view.View
import app.core.CommonUtils
import app.coroutines.CoroutineScopeFactory
import app.debugger.view.MessageType
import app.fragment.collectors.SignInStateCoroutine
import app.home.carousel.BannerPresenter
import app.home.holder.HomeComponentHolder
import app.logging.Logger2
import app.resources.ResourceHelper
import app.tasks.IndexedRunnable
import com.facebook.FacebookButtonBase
import com.miteria.ssolib.ChangeMobileFragment
import com.miteria.ssolib.EmailVerificationFragment
import com.miteria.ssolib.EmailVerificationFragment2
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.SsoDialogFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.fragment.HomeFragment2
import com.moengage.sdk.debugger.MoEDebuggerActivity

/**
 * Same dispatch pattern: id selects the branch, and target must match that branch's cast.
 */
class PlayerClickListener(val target: Any, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> LoginActivity.onCloseClick(target as LoginActivity, v)
            1 -> {
                val activity = target as MoEDebuggerActivity
                val viewModel = activity.C
                // The runnable is built with the fixed index 2 instead of a selection read from
                // the activity.
                viewModel.instance.taskHandler.execute(IndexedRunnable(viewModel, 2))
                val message = activity.resources.getString(2131951933)
                activity.o(message, MessageType.TOAST)
            }
            2 -> FacebookButtonBase.a(target as FacebookButtonBase, v)
            3 -> RegistrationStep1Fragment.onFacebookClick(target as RegistrationStep1Fragment, v)
            4 -> ChangeMobileFragment.clearErrorOnClick(target as ChangeMobileFragment, v)
            5 -> SsoDialogFragment.onDialogCancel(target as SsoDialogFragment, v)
            6 -> EmailVerificationFragment.clearError(target as EmailVerificationFragment, v)
            7 -> EmailVerificationFragment2.onSendClicked(target as EmailVerificationFragment2, v)
            8 -> {
                val activity = target as FullScreenTVActivity
                // The ?.let calls skip the view model or button when they are null; pausing or
                // playing the player happens either way.
                if (activity.player.isPlaying) {
                    activity.sharedLiveTVViewModel?.let { it.fullScreenPlaying.value = false }
                    activity.playPauseButton?.let {
                        it.setImageDrawable(
                            ResourceHelper.DrawableLoader.load(activity.resources, 2131231071, null)
                        )
                    }
                    activity.player.pause()
                } else {
                    activity.sharedLiveTVViewModel?.let { it.fullScreenPlaying.value = true }
                    activity.playPauseButton?.let {
                        it.setImageDrawable(
                            ResourceHelper.DrawableLoader.load(activity.resources, 2131231070, null)
                        )
                    }
                    activity.player.play()
                }
            }
            9 -> {
                val holder = target as HomeComponentHolder
                val binding = holder.binding
                val currentItem = binding.viewPager.currentItem
                val viewPager = binding.viewPager
                // Page 4 is the last of five; from any other page the next index is current plus
                // one, e.g. 2 goes to 3.
                if (currentItem != 4) {
                    val next = 1 + currentItem
                    viewPager.b(next, false)
                    holder.customProgressBar.updateProgress(next, currentItem)
                } else {
                    // Wrap around from the last page to the first one
                    viewPager.b(0, false)
                    // Progress is reported as moving from page 4 back to 0, matching the wrap to
                    // the first page.
                    holder.customProgressBar.updateProgress(0, 4)
                }
            }

            10 -> {
                val fragment = target as HomeFragment
                CommonUtils.launch(
                    CoroutineScopeFactory.scopeOf(fragment.viewOwner().lifecycle()),
                    null,
                    SignInStateCoroutine(fragment, null),
                    3
                )
            }

            11 -> {
                val fragment = target as HomeFragment2
                // SSO users get the fixed message about deleting the account everywhere, with flag
                // true; everyone else gets a string resource and false.
                if (HomeFragment.isSsoUser) {
                    fragment.showMessageDialog(
                        "Your account across all Acme properties will be deleted. Would you like to proceed with this request?",
                        true
                    )
                } else {
                    val message = fragment.getString(2131951873)
                    fragment.showMessageDialog(message, false)
                }
            }

            else -> {
                val presenter = target as BannerPresenter
                Logger2.tag("baseTitle")
                Logger2.log("bind: baseTitle clicked ")
                // Each link in this chain may be null; if any is, the click does nothing beyond
                // the log lines.
                presenter.dataFragment?.homeNavigator?.homeFragment?.let {
                    // Choosing tab 0 returns the header to its first tab.
                    it.binding.header.tabLayout.getTabAt(0)?.select()
                }
            }
        }
    }
}
