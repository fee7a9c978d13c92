package app.click

import android.content.Intent
import android.net.Uri
import android.view.View
import com.renvofen.mmtv.presentation.fragment.HomeFragment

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
        // HomeForceUpdateLoader passes 10: the update button of the forced-update prompt.
        when (kind) {
            // Kinds 0 to 9 are the listeners of other versions of these screens; in this
            // version each screen sets its own: LoginActivity (0), LoginHomeFragment (4, 7),
            // ChangeEmailFragment (5), VerifyAuthCodeFragment (3, 8), the sign-in fragments' error
            // views (6), PaginationWidget's first-page button (9); no screen of this version has
            // a video holder (1) or material's SearchView (2).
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
