package com.miteria.ssolib

class SignInCallback(private val controller: MobileVerificationFragment2) : ChangeListener {

    /**
     * Resets the timer and resends the code through the path matching the screen's source.
     */
    override fun onChangeRequested(countryCode: String?, countryCodeNumber: String?) {
        val t = controller!!
        t.timerRunning = false
        // Sign-in sends the OTP without a user id; any other source verifies the mobile for
        // userId, which must be non-null.
        if (controller.source == "sign_in_otp") {
            val presenter = controller!!.getPresenter()
            presenter!!.sendSignInOtp(countryCode, countryCodeNumber, true, false)
            return
        }
        val presenter2 = controller.getPresenter()
        presenter2!!.sendVerifyMobile(controller.userId!!, countryCode!!, countryCodeNumber!!, false, true, controller.getSource())
    }
}
