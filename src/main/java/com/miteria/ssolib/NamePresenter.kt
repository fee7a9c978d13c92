/*
 * Presenter for the registration name step: it checks the entered name and tells the view the
 * result. It runs coroutines on IO under its own Job, and registrationRequest uses its shared
 * state instance.
 */
package com.miteria.ssolib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

class NamePresenter : SsoBasePresenter<RegistrationView>(),CoroutineScope {

    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO
    val repository5= SharedState.Factory2.getInstance()

    fun validateName(s: String?): Boolean {
        val p = Pattern.compile("^[a-zA-Z ]+\$")
        if (s != null) {
            // A name passes only with two or more characters, all ASCII letters or spaces. For
            // example "Al" passes, while "A" and "Al3" fail with the error text.
            if (s.length > 1 && !Character.isDigit(s[0]) && p.matcher(s)
                    .find()) {
                view?.showNameValidation("", true)
                return true
            }
        }
        view?.showNameValidation("Please enter a valid name", false)
        return false
    }


}
