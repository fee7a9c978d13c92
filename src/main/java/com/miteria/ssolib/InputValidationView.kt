package com.miteria.ssolib

/** The code screen of a sign-in with a one-time code. */
interface InputValidationView : BaseView {
    /**
     * false marks the entered code as invalid.
     */
    fun showInputValidation(valid: Boolean)

    /** The code was accepted. */
    fun success()

    /** The user a new code was sent to. */
    fun saveUserId(userId: String?)

    fun showLoginError(message: String?)

    /** A reset code was sent to [userId]'s address. */
    fun onForgotSuccess(userId: String?, keepSignedIn: Boolean)
}
