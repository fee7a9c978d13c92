package com.miteria.ssolib

/** The name entry screen of a registration. */
interface RegistrationView : BaseView {
    /**
     * [message] comes from the name check; a false [valid] marks it as an error.
     */
    fun showNameValidation(message: String, valid: Boolean)

    /** The service saved the name. */
    fun onRegistered(response: String?)

    fun showServerError(message: String?)
}
