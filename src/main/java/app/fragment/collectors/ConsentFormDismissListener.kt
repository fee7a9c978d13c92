/*
 * Once the consent form closes, loads a portrait app-open ad for the splash screen, but only if
 * consent now allows ad requests. A form error is logged and does not stop the flow. The request
 * carries home targeting, and AppOpenLoadCallback receives the result together with the fragment's
 * ad helper.
 */
package app.fragment.collectors

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import app.ads.AdManager
import app.ads.AppOpenLoadCallback
import app.logging.Logger2
import java.lang.ref.WeakReference

class ConsentFormDismissListener(
    private val fragment: SplashFragment
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(formError: FormError?) {
        val splashFragment = fragment

        formError?.let {
            Logger2.log("SplashFragment", it.message)
        }

        // No ad is requested, and nothing is logged, when consent does not allow ad requests.
        if (splashFragment.consentInformation.canRequestAds()) {
            val activity = splashFragment.getActivity()

            val sharedViewModel = splashFragment.adManagerHelper

            val adRequest = AdManagerAdRequest.Builder().also {
                AdManager.addTargeting(
                    it,
                    "home",
                    "",
                    ""
                )
            }.build()

            // getActivity returns null when the fragment is not attached, and the load needs a
            // context, so it stops here.
            if (activity == null) {
                Logger2.tag("openAd")
                Logger2.error("Context or Activity is null")
                return
            }

            val activityRef = WeakReference(activity)
            // The callback holds the fragment only through a weak reference, so the pending load
            // does not keep the fragment alive.
            val fragmentRef = WeakReference(splashFragment)
            val contextSafe = activityRef.get()

            if (contextSafe == null) {
                Logger2.tag("openAd")
                Logger2.error("Context is null after WeakReference")
                return
            }

            AppOpenAd.load(
                contextSafe,
                "YOUR_APP_OPEN_AD_UNIT_ID",
                adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                AppOpenLoadCallback(fragmentRef, sharedViewModel)
            )
        }
    }
}
