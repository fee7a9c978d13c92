package com.miteria.ssolib

import android.view.View

/**
 * Sign-in screen that the login activity opens with its arguments. Its layout and logic are not
 * in the source, so it shows no views of its own, and [resendOtp] has no code field to send for
 * nor [onSkipClicked] a step to skip.
 */
class MobileVerificationFragment2 : BaseSsoFragment() {

    fun resendOtp(v: View) {
    }

    fun onSkipClicked(v: View) {
    }
}
