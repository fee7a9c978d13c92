/*
 * Decides whether an email address is usable and pushes that verdict to the view before returning
 * it; the presenter also carries an IO coroutine context and a shared-state instance.
 */
package com.miteria.ssolib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class EmailValidationPresenter(val view: EmailInputView) : CoroutineScope {

    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO

    val repository: SharedState? = SharedState.Factory2.getInstance()

    fun isValidEmail(target: String?): Boolean {
        // Null or empty input is rejected before SsoUtils is asked, so it is never passed a null.
        val isValid =
            !target.isNullOrEmpty() && SsoUtils.instance.isValidEmail(target)
        view.setEmailValid(isValid)
        return isValid
    }
}
