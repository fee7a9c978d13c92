package app.fragment.collectors

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Once the consent information is up to date, shows the consent form if the user still has to
 * answer it; ConsentFormDismissListener then goes on to the app-open ad.
 */
class ConsentInfoUpdateListener(
    private val activity: Activity,
    private val fragment: SplashFragment
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        // Loads the form only when consent is still required; otherwise the dismiss listener is
        // called at once, so the splash moves on either way.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            ConsentFormDismissListener(fragment)
        )
    }
}
