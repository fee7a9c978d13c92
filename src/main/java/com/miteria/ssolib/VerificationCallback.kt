/*
 * Receives a new email from the change-email screen and restarts verification through the owning
 * fragment's presenter. In the "sign_in_otp" flow it stops the timer and logs in with that email.
 * Any other flow sends the verification email for owner.userId, which must not be null.
 */
package com.miteria.ssolib

class VerificationCallback(private val owner: EmailVerificationFragment) :
    ChangeEmailFragment.OnEmailSubmitListener {
    override fun onEmailSubmitted(newEmail: String) {
        if (owner.from != null && owner.from == "sign_in_otp") {
            owner.timerRunning = false
            owner.presenter!!.loginWithEmail(
                newEmail,
                false
            )
        } else {
            owner.presenter!!.sendVerifyEmail(
                owner.userId!!,
                newEmail!!,
                showProgress = false,
                true,
                owner.from
            )
        }
    }
}
