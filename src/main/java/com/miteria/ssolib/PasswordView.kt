package com.miteria.ssolib

/** The change-password screen of a signed-in user. */
interface PasswordView : BaseView {
    /** The service changed the password to [newPassword]. */
    fun onPasswordUpdated(response: String?, newPassword: String)
}
