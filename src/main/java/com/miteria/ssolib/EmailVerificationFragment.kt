package com.miteria.ssolib

import android.view.View

/**
 * The e-mail code screen that the login activity opens with its arguments ("userId", "data",
 * "from", …). Its layout and logic are not in the source, so it shows no views of its own, and so
 * no error view that [clearError] could clear.
 */
class EmailVerificationFragment : BaseSsoFragment() {
    var presenter: EmailVerifyPresenter? = null
    var timerRunning = false

    /** The flow that opened the screen: "register", "verify", "sign_in_otp", … */
    val from: String?
        get() = arguments?.getString("from")

    val userId: String?
        get() = arguments?.getString("userId")

    fun clearError(v: View) {
    }
}
