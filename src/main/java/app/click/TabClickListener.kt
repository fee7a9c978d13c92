/*
 * Routes clicks from sign-in screens, a video holder and the home screen through one
 * View.OnClickListener, with kind choosing the cast of the untyped target. A target that does not
 * match its kind fails with ClassCastException at click time. Most kinds call a handler through
 * the target's class name with the target and the view. Kind 1 pauses a video. The fallback
 * returns the home screen to its first tab.
 */
package app.click

import android.view.View
import com.miteria.ssolib.ChangeEmailFragment
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.RegistrationNameFragment
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.VerifyAuthCodeFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import video.VideoViewHolder

/**
 * Shared click listener; [kind] selects which handler runs for [target].
 *
 * | kind | target                        | action                          |
 * |------|-------------------------------|---------------------------------|
 * | 0    | `LoginActivity`               | `onQuickKeralaHomeClick`        |
 * | 1    | `VideoViewHolder`             | pause the video                 |
 * | 2    | `RegistrationStep1Fragment`   | `showPhoneMode`                 |
 * | 3    | `ChangeEmailFragment`         | `onErrorClearClick`             |
 * | 4    | `RegistrationNameFragment`    | `onContinueClicked`             |
 * | 5    | `LoginHomeFragment`           | `onGoogleClick`                 |
 * | 6    | `VerifyAuthCodeFragment`      | `onResendClick`                 |
 * | else | `HomeFragment`                | back to the first tab, popping live TV and search |
 */
class TabClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind outside 0 to 6 falls to the else branch and must be given a HomeFragment.
        when (kind) {
            0 -> LoginActivity.onQuickKeralaHomeClick(target as LoginActivity, view)
            1 -> {
                val videoHolder=target as VideoViewHolder
                // The video is only paused. Nothing here changes its position or releases it.
                videoHolder.videoView.pause()

            }
            2 -> RegistrationStep1Fragment.showPhoneMode(target as RegistrationStep1Fragment, view)
            3 -> ChangeEmailFragment.onErrorClearClick(target as ChangeEmailFragment, view)
            4 -> RegistrationNameFragment.onContinueClicked(target as RegistrationNameFragment, view)
            5 -> LoginHomeFragment.onGoogleClick(target as LoginHomeFragment, view)
            6 ->  VerifyAuthCodeFragment.onResendClick(target as VerifyAuthCodeFragment, view)
            else -> {
                val f = target as HomeFragment
                // Content is hidden and home marked selected before any tab change, so the tab
                // code runs with that state already set.
                f.setContentVisible(false)
                f.sharedViewModel.setHomeSelected(true)
                // If the tab layout has no tab at index 0, getTabAt returns null and select is
                // skipped, but selectTab(0) below still runs.
                f.binding.contentBinding.tabLayout.getTabAt(0)?.select()
                f.selectTab(0)
                // Screens are popped by these tag strings, so the tags must match those the live
                // TV and search screens were added with.
                f.popFragment("LiveTVFragment")
                f.popFragment("SearchFragment")
            }
        }
    }
}
