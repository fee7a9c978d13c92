package app.click

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.search.SearchView
import com.miteria.ssolib.ChangeEmailFragment
import com.miteria.ssolib.ForgotPasswordFragment
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.OtpVerifyFragment
import com.miteria.ssolib.ResetPasswordFragment
import com.miteria.ssolib.VerifyAuthCodeFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import video.VideoViewHolder

/**
 * Shared click listener; [kind] selects which handler runs for [target].
 *
 * | kind | target                     | action                          |
 * |------|----------------------------|---------------------------------|
 * | 0    | `LoginActivity`            | `onHelloAddressHomeClick`       |
 * | 1    | `VideoViewHolder`          | start the video                 |
 * | 2    | `SearchView`               | `SearchView.f`                  |
 * | 3    | `OtpVerifyFragment`        | `onResendClick`                 |
 * | 4    | `ForgotPasswordFragment`   | `onForgotPasswordClick`         |
 * | 5    | `ChangeEmailFragment`      | `onSubmitClicked`               |
 * | 6    | `ResetPasswordFragment`    | `hideError`                     |
 * | 7    | `LoginHomeFragment`        | `onForgotPasswordClick`         |
 * | 8    | `VerifyAuthCodeFragment`   | `onVerifyClick`                 |
 * | 9    | `PaginationWidget`         | first page                      |
 * | else | `HomeFragment`             | open the Play Store app page and finish |
 */
class NavigationClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * Every branch casts `target` without checking, so `kind` must match the type listed in the
     * class table.
     */
    override fun onClick(view: View) {
        // Values outside 0..9 are treated as the HomeFragment case.
        when (kind) {
            0 -> LoginActivity.onHelloAddressHomeClick(target as LoginActivity, view)
            1 -> {
                val videoHolder=target as VideoViewHolder
                videoHolder.videoView.start()

            }
            2 -> SearchView.f(target as SearchView, view)
            3 -> OtpVerifyFragment.onResendClick(target as OtpVerifyFragment, view)
            4 -> ForgotPasswordFragment.onForgotPasswordClick(target as ForgotPasswordFragment, view)
            5 -> ChangeEmailFragment.onSubmitClicked(target as ChangeEmailFragment, view)
            6 -> ResetPasswordFragment.hideError(target as ResetPasswordFragment, view)
            7 -> LoginHomeFragment.onForgotPasswordClick(target as LoginHomeFragment, view)
            8 -> VerifyAuthCodeFragment.onVerifyClick(target as VerifyAuthCodeFragment, view)
            // Always resets to page 1, whatever is currently entered.
            9 -> {
                val h = target as PaginationWidget
                h.updatePagination(h.maxCount, 1.toString())
                // The page view is updated before the listener is told the offset, so the offset
                // reflects page 1. A collected listener skips only the callback.
                h.listener.get()?.onOffsetChanged(h.getOffset().toString())
            }

            else -> {
                // This opens the store page for this app's fixed package id; there is no handler
                // for a device without a browser or store app.
                val f = target as HomeFragment
                f.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.renvofen.mmtv")
                    )
                )
                // Finishes the host activity after launching, so the user does not return to this
                // screen. If the fragment is already detached, the activity is null and nothing is
                // finished.
                f.activity?.finish()
            }
        }
    }
}
