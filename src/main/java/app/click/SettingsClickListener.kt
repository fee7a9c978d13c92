/*
 * Routes clicks from sign-in screens, a country-code bottom sheet, the home screen and a web page
 * screen through one View.OnClickListener. kind chooses how the untyped target is cast and which
 * handler runs. A target that does not match its kind throws ClassCastException only on click.
 * Most kinds pass the clicked view on to a handler. One kind opens the system notification
 * settings for this app, and the fallback clears the web page fragment's back stack.
 */
package app.click

import android.content.Intent
import android.view.View
import app.fragment.collectors.WebPageFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.miteria.ssolib.EmailVerificationFragment2
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.SsoPasswordFragment
import com.miteria.ssolib.Util.CountryCodeDialog
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment2

/**
 * Shared click listener; [kind] selects which handler runs for [target].
 *
 * | kind | target                        | action                               |
 * |------|-------------------------------|--------------------------------------|
 * | 0    | `LoginActivity`               | `onNewsHomeClick`                    |
 * | 1    | `BottomSheetDialog`           | `CountryCodeDialog.onCloseClick`     |
 * | 2    | `RegistrationStep1Fragment`   | `showEmailMode`                      |
 * | 3    | `SsoPasswordFragment`         | `onTogglePasswordVisibility`         |
 * | 4    | `LoginHomeFragment`           | `onFacebookClick`                    |
 * | 5    | `EmailVerificationFragment2`  | `hideError`                          |
 * | 6    | `HomeFragment2`               | open the app's notification settings |
 * | else | `WebPageFragment`             | `clearBackStack()`                   |
 */
class SettingsClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind outside 0 to 6, negatives included, falls to the else branch and is treated as
        // a WebPageFragment.
        when (kind) {
            0 -> (target as LoginActivity).onNewsHomeClick(view)
            // The bottom sheet itself is the target here, and a function reached through
            // CountryCodeDialog handles the close.
            1 -> CountryCodeDialog.onCloseClick(target as BottomSheetDialog, view)
            2 -> (target as RegistrationStep1Fragment).showEmailMode(view)

            3 -> (target as SsoPasswordFragment).onTogglePasswordVisibility(view)
            4 -> (target as LoginHomeFragment).onFacebookClick(view)
            5 -> (target as EmailVerificationFragment2).hideError(view)
            6 -> {
                val f = target as HomeFragment2
                // The action and extra key are the platform's literal strings for the per-app
                // notification settings screen. FLAG_ACTIVITY_NEW_TASK starts that screen in its
                // own task.
                val intent = Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The package name is read from the hosting activity at click time. If the
                    // fragment is detached, activity is null and the extra carries null.
                    putExtra("android.provider.extra.APP_PACKAGE", f.activity?.packageName)
                }
                f.startActivity(intent)
            }
            else -> (target as WebPageFragment).clearBackStack()
        }
    }
}
