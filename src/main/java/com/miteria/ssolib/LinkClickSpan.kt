/*
 * Clickable span for an OtpVerifyFragment's text that calls the fragment's callback
 * onForgotPassword on a tap, does nothing while callback is null, and draws without an underline.
 */
package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class LinkClickSpan(private val outer: OtpVerifyFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val listener: OtpVerifyListener? =outer.callback
        if (listener != null) {
            listener.onForgotPassword()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
