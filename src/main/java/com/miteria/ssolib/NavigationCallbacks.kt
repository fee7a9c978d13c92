package com.miteria.ssolib

import com.miteria.ssolib.Model.SSOFields

/** The sign-in screens' navigation, carried out by the login activity. */
interface NavigationCallbacks {
    fun onBackNavigation()
    fun openRegisterMobile(userId: String?)
    fun openEmailOtpSignIn()
    fun openLoginHome()
    fun openMobileOtpSignIn()
    fun startEmailRegistration()
    fun navigateBack()
    /**
     * from picks the code screen's flow, such as "register", "verify" or "sign_in_otp".
     */
    fun openMobileVerification(userId: String?, from: String?)
    fun openEmailVerification(userId: String?)
    fun openRegisterPage()
    fun openEmailCodeVerification(userId: String?, value: String?, primaryField: String?, isOtp: Boolean)
    fun openNameEntry(userId: String?, password: String)
    /**
     * masked is the number to show; AddMobileCallback passes it empty when there is none.
     */
    fun openMobileEntry(userId: String?, masked: String?)
    fun openEmailOtp(userId: String?, email: String?, isFromLogin: Boolean, isSocial: Boolean, from: String?)
    fun openMobileOtp(userId: String?, mobile: String?, countryCode: String?, isSocial: Boolean, from: String?)
    fun openChangePassword(ap: ChangePasswordFragment)
    fun openSetPassword(ap: SetPasswordFragment)
    /**
     * Called by the code and name screens once a required field is done, with that field.
     */
    fun onMandatoryFieldUpdated(field: SSOFields)
    fun openPage(page: String?)
    fun navigateToRegistration()
    /**
     * RegisterMobileFragment passes the number as both value and mobile.
     */
    fun openMobileCodeVerification(userId: String?, value: String?, countryCode: String?, mobile: String?, isOtp: Boolean)
    /**
     * isEmail and isMobile may both be false, as from TriggerPoint; value is then empty.
     */
    fun onVerificationRequired(isEmail: Boolean, isMobile: Boolean, userId: String?, value: String?, isSocial: Boolean)

    /** The entered identifier belongs to an existing user: sign in. */
    fun continueLogin(email: String?)

    /** The entered identifier is new: go on with registering it. */
    fun continueRegistration(email: String?, from: String?)

    /** The "sign in" link of the registration screen. */
    fun onLinkClicked()

    /** Opens the change screen of the number being verified. */
    fun openChangeMobile(fragment: ChangeMobileFragment?)
}
