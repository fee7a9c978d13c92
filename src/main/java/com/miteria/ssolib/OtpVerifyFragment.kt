package com.miteria.ssolib

import android.view.View

/**
 * Sign-in screen that checks a one-time code. Its layout and logic are not in the source, so it
 * shows no views of its own, and so no error view that [hideError] could hide.
 */
class OtpVerifyFragment : BaseSsoFragment() {

    /**
     * Empty: calling it has no effect.
     */
    fun hideError(v: View) {
    }
}
