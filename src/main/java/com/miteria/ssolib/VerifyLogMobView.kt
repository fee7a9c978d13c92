package com.miteria.ssolib

/** The mobile-number entry screen. */
interface VerifyLogMobView : BaseView {
    /**
     * Result of checking the typed mobile number, for the screen to show.
     */
    fun onValidationResult(valid: Boolean)

    /** A code was sent to [mobile] (calling code [code]); [token] is the client token used. */
    fun onMobileVerified(mobile: String?, code: String?, token: String?)
}
