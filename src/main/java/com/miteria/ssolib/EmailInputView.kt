package com.miteria.ssolib

/** The new e-mail address screen. */
interface EmailInputView : BaseView {
    /**
     * false marks the entered address as invalid.
     */
    fun setEmailValid(valid: Boolean)

    /** The code [otp] confirmed the address [loginId]. */
    fun onVerifySuccess(loginId: String?, otp: String?)
}
