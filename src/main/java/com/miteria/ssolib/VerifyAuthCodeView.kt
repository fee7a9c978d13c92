package com.miteria.ssolib

/** The code-entry screen. */
interface VerifyAuthCodeView : BaseView {
    /**
     * Lets the screen mark the typed code as valid or not.
     */
    fun showCodeValidity(valid: Boolean)

    /** The code was accepted. */
    fun success()

    /** The user the code was sent to. */
    fun onUserIdReceived(userId: String?, headerString: String?)
}
