package com.miteria.ssolib

import android.view.View

/**
 * Sign-in screen for the password step. Its layout and logic are not in the source, so it shows
 * no views of its own, and so no password field whose visibility
 * [onTogglePasswordVisibility] could switch, no error view that [clearError] could clear and no
 * password that [onContinueClicked] could send.
 */
class SsoPasswordFragment : BaseSsoFragment() {

    fun onTogglePasswordVisibility(view: View) {
    }

    fun clearError(view: View) {
    }

    fun onContinueClicked(view: View) {
    }
}
