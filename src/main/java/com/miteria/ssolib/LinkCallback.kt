package com.miteria.ssolib

/** Links of the one-time-code sign-in screen. */
interface LinkCallback {
    fun onLinkClicked()
    /**
     * These two switch between code and password sign-in.
     */
    fun showOtpScreen()
    fun showPasswordScreen()
}
