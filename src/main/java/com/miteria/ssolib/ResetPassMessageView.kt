package com.miteria.ssolib

/** The new-password screen. */
interface ResetPassMessageView : BaseView {
    /** The password check's message, empty when [valid]. */
    fun showPasswordMessage(message: String, valid: Boolean)

    /** The service accepted the new password. */
    fun showResult(response: String?, extra: String?)
}
