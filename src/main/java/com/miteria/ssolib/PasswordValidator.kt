/*
 * Checks a new password and reports the result to ResetPassMessageView: null or empty gets one
 * message, five or fewer characters another, and six or more an empty message marked valid, with
 * the same flag also returned.
 */
package com.miteria.ssolib

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Handles basic password validation logic.
 */
class PasswordValidator(
    val view: ResetPassMessageView
) : CoroutineScope {

    val dataSource: SharedState = SharedState.Factory2.getInstance()

    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO

    fun validatePassword(password: String?): Boolean {
        val isValid: Boolean
        val msg: String
        if (password.isNullOrEmpty()) {
            msg = "Enter new Password"
            isValid = false
        } else if (password.length <= 5) {
            msg = "Password must be at least 6 characters."
            isValid = false
        } else {
            msg = ""
            isValid = true
        }
        view.showPasswordMessage(msg, isValid)
        return isValid
    }
}
