/*
 * Checks a country code and number for mobile verification and reports each result to the view. It
 * also acts as the IO coroutine scope, and SendVerifyMobileCoroutine uses its repository.
 */
package com.miteria.ssolib

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class VerifyLogMobImpl(val view: VerifyLogMobView) : CoroutineScope {

    val repository: SharedState? =
        SharedState.Factory2.getInstance()

    fun checkCode(countryCode: String?, code: String?): Boolean {
        var getCode = false
        // An empty country code reports false without calling isValidPhone.
        if (countryCode.isNullOrEmpty()) {

            view.onValidationResult(getCode)
            return getCode
        }
        getCode = SsoUtils.instance.isValidPhone(countryCode, code)
        view.onValidationResult(getCode)
        return getCode
    }

    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO



}
