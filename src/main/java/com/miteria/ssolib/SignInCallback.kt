/*
 * Handles a mobile number change by stopping the controller's timer and resending a code, through
 * the sign-in OTP call when source is "sign_in_otp", otherwise through mobile verification with
 * the stored user id.
 */
package com.miteria.ssolib

import com.miteria.ssolib.ChangeMobileFragment.ChangeListener

class SignInCallback(private val controller: MobileVerificationFragment2) : ChangeListener {

    override fun onChangeRequested(mobile: String, countryCode: String?) {
        val t = controller!!
        t.timerRunning = false
        if (controller.source == "sign_in_otp") {
            val presenter = controller!!.getPresenter()
            presenter!!.sendSignInOtpVerifyPhone(mobile, countryCode!!, true, false)
            return
        }
        val presenter2 = controller.getPresenter()
        presenter2!!.sendVerifyMobile(controller.userId!!, mobile, countryCode!!, false, true, controller.source)
    }
}
