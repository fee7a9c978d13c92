package app.click

import android.view.View
import app.fragment.collectors.SearchFragment
import app.fragment.collectors.SplashFragment
import com.miteria.ssolib.ForgotPasswordFragment
import com.miteria.ssolib.MobileVerificationFragment2
import com.miteria.ssolib.OtpVerifyFragment
import com.miteria.ssolib.VerifyAuthCodeFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget

/**
 * Shared click listener; [kind] selects which handler runs for [target].
 *
 * | kind | target                             | action                                   |
 * |------|------------------------------------|------------------------------------------|
 * | 0    | `LoginActivity`                    | `onPortalHomeClick`                      |
 * | 1    | `OtpVerifyFragment`                | `hideError`                              |
 * | 2    | `ForgotPasswordFragment`           | `onBackClick`                            |
 * | 3    | `VerifyAuthCodeFragment`           | `onErrorDismissClick`                    |
 * | 4    | `MobileVerificationFragment2`      | `resendOtp`                              |
 * | 5    | `PaginationWidget`                 | previous page                            |
 * | 6    | `SearchFragment`                   | `activity.onBackPressed()`               |
 * | 7    | `SplashFragment`                   | recheck network, then navigate or show error |
 * | else | media3's settings rows (own listener) | none                                   |
 */
class DispatchingClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * A mismatched `target` type for `kind` fails here with ClassCastException, since every branch
     * casts without checking.
     */
    override fun onClick(v: View) {
        // Each `kind` must be paired with the `target` type in the class table; any value outside
        // 0..7 falls to the settings-item branch.
        when (kind) {
            0 -> (target as LoginActivity).onPortalHomeClick(v)
            1 -> (target as OtpVerifyFragment).hideError(v)
            2 -> (target as ForgotPasswordFragment).onBackClick(v)
            3 -> (target as VerifyAuthCodeFragment).onErrorDismissClick(v)
            4 -> (target as MobileVerificationFragment2).resendOtp(v)
            5 -> {
                val h = target as PaginationWidget
                // The listener is held weakly, so once it has been collected the click does
                // nothing, not even a page update.
                val l = h.listener.get() ?: return
                // Blank or non-numeric input counts as page 1, so the step below leaves it
                // unchanged.
                var page = h.binding.currentPage.text.toString().toIntOrNull() ?: 1
                // Never goes below page 1. For example, "3" becomes 2, while "1" and "0" stay
                // where they are and are not redrawn.
                if (page - 1 > 0) {
                    page--
                    h.updatePagination(h.maxCount, page.toString())
                }
                // Runs even when the page did not change, so the listener is told the current
                // offset on every click.
                l.onPageSelected(h.offset.toString())
            }
            // Assumes the fragment is attached to a MainActivity. A null or different activity
            // throws here.
            6 -> { val f = target as SearchFragment; (f.activity as MainActivity).onBackPressed() }

            7 -> {
                val f = target as SplashFragment
                // Refreshes the connection state before reading it, so the check below does not
                // use a stale value.
                f.networkManager.refresh();
                // A null value (never set) counts as offline and shows the error.
                if (f.networkManager.isConnected.value == true) {
                    f.binding.noNetworkLayout.visibility = View.GONE
                    f.binding.logoImage.visibility = View.VISIBLE
                    f.navigateToHome()
                } else {
                    f.showNoNetworkError()
                }
            }

            else -> {
                // The rows of media3's settings window: R8 merged the library's own row listener
                // into this class. The served media3 sets that listener on its rows itself and
                // keeps its window private, so nothing in the app reaches this branch.
            }
        }
    }
}
