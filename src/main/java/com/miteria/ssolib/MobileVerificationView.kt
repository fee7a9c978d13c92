package com.miteria.ssolib

/** The mobile-number code screen. */
interface MobileVerificationView : BaseView {
    /**
     * Both mobile code screens show an error on false and hide it on true.
     */
    fun setOtpValid(valid: Boolean)

    /** A code was sent by SMS to [countryCode][phoneNumber]. */
    fun onOtpSent(phoneNumber: String?, countryCode: String?, isResend: Boolean)

    /** The changed number got a code. */
    fun onPhoneNumberEdited()

    /** The code [otp] confirmed the number. */
    fun onVerifySuccess(response: String?, otp: String?)
}
