package app

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import logging.Logger2

/**
 * Failure callback of the splash screen's consent-information request (kind 7): the failure is
 * logged and the start goes on without the consent form.
 */
class Formatter(private val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        // Nothing is retried or rethrown here; only the form error's message reaches the log.
        Logger2.tag("SplashFragment").warn("Consent info update failed: ${formError.message}")
    }
}
