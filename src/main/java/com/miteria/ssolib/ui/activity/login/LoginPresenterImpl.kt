package com.miteria.ssolib.ui.activity.login

import com.miteria.ssolib.LoginView
import com.miteria.ssolib.SharedState
import com.miteria.ssolib.SsoBasePresenter
import com.miteria.ssolib.SsoUtils

/** Presenter of the password sign-in screen: input checks, then [SsoBasePresenter]'s sign-in. */
class LoginPresenterImpl : SsoBasePresenter<LoginView>() {
    /**
     * May be null; it is fetched once, when the presenter is built.
     */
    val sharedState: SharedState? = SharedState.Factory2.getInstance()

    /** An e-mail address, or a phone number when [isDigits]; the screen shows the outcome. */
    fun validateEmail(input: String?, countryCode: String?, isDigits: Boolean): Boolean {
        // countryCode matters only for phone numbers.
        val valid = if (isDigits) {
            SsoUtils.instance.isValidPhone(countryCode, input)
        } else {
            SsoUtils.instance.isValidEmail(input)
        }
        view?.showEmailError(valid)
        return valid
    }

    fun validatePassword(password: String?): Boolean {
        // Only emptiness is checked, and null counts as empty.
        val valid = !password.isNullOrEmpty()
        view?.showResetPasswordError(if (valid) null else "Please enter your password", valid)
        return valid
    }
}
