// Stand-in for Google's User Messaging Platform consent SDK (not served here).
package com.google.android.ump;

/** A consent form. */
public interface ConsentForm {
    /** Told when the form has been dismissed, with the error if it could not be shown. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
