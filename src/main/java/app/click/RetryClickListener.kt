/*
 * Routes clicks from sign-in screens, a device-auth dialog, pagination and the home screen through
 * one View.OnClickListener, with disc choosing how the untyped self is cast and handled. A
 * mismatched pair fails with ClassCastException at click time. Kinds 0 to 5 reach handlers through
 * the target's class name, passing the cast target and the clicked view. The last two kinds adjust
 * pagination or hide the home overlay.
 */
package app.click

import android.view.View
import com.facebook.login.DeviceAuthDialog
import com.miteria.ssolib.OtpVerifyFragment
import com.miteria.ssolib.ResetPasswordFragment
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.SignInOtpFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Shared click listener; [disc] selects which handler runs for [self].
 *
 * | disc | target                     | action                            |
 * |------|----------------------------|-----------------------------------|
 * | 0    | `LoginActivity`            | `onHorizanHomeClick`              |
 * | 1    | `DeviceAuthDialog`         | `A`                               |
 * | 2    | `OtpVerifyFragment`        | `onVerifyClick`                   |
 * | 3    | `SignInOtpFragment`        | `onContinueClick`                 |
 * | 4    | `ResetPasswordFragment`    | `onSubmitClicked`                 |
 * | 5    | `LoginHomeFragment`        | `onLoginClick`                    |
 * | 6    | `PaginationWidget`         | jump to the page in `searchCount` |
 * | else | `HomeFragment`             | `sharedViewModel.setOverlayVisible(false)` |
 */
class RetryClickListener(
    val self: Any,
    val disc: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any disc outside 0 to 6 falls to the else branch, which expects a HomeFragment.
        when (disc) {
            0 -> LoginActivity.onHorizanHomeClick(self as LoginActivity, v)
            1 -> DeviceAuthDialog.A(self as DeviceAuthDialog, v)
            2 -> OtpVerifyFragment.onVerifyClick(self as OtpVerifyFragment, v)
            3 -> SignInOtpFragment.onContinueClick(self as SignInOtpFragment, v)
            4 -> ResetPasswordFragment.onSubmitClicked(self as ResetPasswordFragment, v)
            5 -> LoginHomeFragment.onLoginClick(self as LoginHomeFragment, v)

            6 -> {
                val h = self as PaginationWidget
                // searchCount is used as the page with no bounds check, so the page shown is
                // whatever that field holds. For example, a searchCount of 4 displays page 4
                // whatever the current page is.
                val currentPage = h.searchCount.toString()
                h.updatePagination(h.maxCount, currentPage)
                // If the listener has been cleared, the page display is still updated but no
                // callback is made. The offset is read after updatePagination, so any change that
                // call makes to it is included.
                h.listener.get()?.onOffsetChanged(h.getOffset().toString())
            }

            else -> (self as HomeFragment).sharedViewModel.setOverlayVisible(false)
        }
    }
}
