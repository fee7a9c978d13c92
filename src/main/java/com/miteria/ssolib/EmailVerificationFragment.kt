package com.miteria.ssolib

/**
 * The e-mail code screen that the login activity opens with its arguments ("userId", "data",
 * "from", …). Its layout and logic are not in the source, so it shows no views of its own.
 */
class EmailVerificationFragment : BaseSsoFragment() {
    var presenter: EmailVerifyPresenter? = null
    var timerRunning = false

    /** The flow that opened the screen: "register", "verify", "sign_in_otp", … */
    val from: String?
        get() = arguments?.getString("from")

    val userId: String?
        get() = arguments?.getString("userId")
}
