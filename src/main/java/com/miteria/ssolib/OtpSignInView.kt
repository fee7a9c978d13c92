package com.miteria.ssolib

/** The one-time-code sign-in screen. */
interface OtpSignInView : BaseView {
    fun updateEmailError(isValid: Boolean)

    /** Where the entered identifier leads: the password screen, or the code screen for it. */
    fun storeAuthResult(str1: String?, str2: String?, isClientId: Boolean)

    /** A code was sent to [identifier]. */
    fun gotoConfirmOTP(identifier: String?, data: Any?, isPhone: Boolean)

    /** A code was sent to [phone]. */
    fun onOtpSignInSuccess(phone: String?, countryCode: String?, callSignup: Boolean)
}
