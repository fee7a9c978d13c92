package com.miteria.ssolib

/** The registration screen. */
interface RegistrationStep1View : BaseView {
    /**
     * The outcome of checking [email]: [message] to show the user, and [success] whether the check
     * passed.
     */
    fun onVerifyResult(email: String?, message: String?, success: Boolean)
    fun setPhoneError(message: String?, hasError: Boolean)
    fun setEmailError(message: String?, hasError: Boolean)

    /** The service made the account [userId] for [identifier] and sent it a code. */
    fun onRegistrationSuccess(userId: String?, identifier: String?, isMobile: Boolean)
}
