package com.miteria.ssolib

/** The password-reset flow. */
interface ForgotPasswordListener {
    /** The reset code of [userId] was accepted. */
    fun onPinVerified(userId: String?, pin: String?, email: String?, isForgotPassword: Boolean)
    /**
     * Opens the forgotten-password screen.
     */
    fun onForgotPasswordClick()

    /** The "create account" link. */
    fun onSignUpClick()
}
