package com.miteria.ssolib

/** Presenter of the one-time-code sign-in screen. */
class SignInOtpImpl : SsoBasePresenter<OtpSignInView>() {
    val sharedState: SharedState? = SharedState.Factory2.getInstance()

    /** An e-mail address, or a phone number when the input is all digits; the screen shows the outcome. */
    fun validateInput(input: String?, countryCode: String?): Boolean {
        // Only all-digit input counts as a phone number; "+91…" or empty input goes to the e-mail
        // check and fails there.
        val valid = if (!input.isNullOrEmpty() && input.all { it.isDigit() }) {
            SsoUtils.instance.isValidPhone(countryCode, input)
        } else {
            SsoUtils.instance.isValidEmail(input)
        }
        view?.updateEmailError(valid)
        return valid
    }
}
