package com.miteria.ssolib

import android.view.View

/**
 * Sign-in screen that the login activity opens with its arguments. Its layout and logic are not
 * in the source, so it shows no views of its own, and so no error view that [hideError] could
 * hide and no code field that [onSendClicked] could send.
 */
class EmailVerificationFragment2 : BaseSsoFragment() {

    fun hideError(view: View) {
    }

    /**
     * Both handlers keep a View parameter to match click-handler signatures.
     */
    fun onSendClicked(v: View) {
    }
}
