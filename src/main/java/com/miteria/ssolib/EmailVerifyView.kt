package com.miteria.ssolib

/** The e-mail code screen. */
interface EmailVerifyView : BaseView {
    /**
     * An implementation may report false as an error message instead of disabling a button.
     */
    fun setSubmitEnabled(enabled: Boolean)

    /** A verification code was sent to [email]. */
    fun onVerifyEmailSent(email: String?)

    fun onVerificationComplete()

    /** A sign-in code was sent to [identifier]. */
    fun showOtpScreen(identifier: String?)

    fun navigateNext()

    /** The code [otp] confirmed the address. */
    fun onVerifySuccess(response: String?, otp: String?)
}
