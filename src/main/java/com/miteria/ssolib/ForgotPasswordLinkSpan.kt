/*
 * Clickable text span that passes each tap to the owning fragment's listener as a forgot-password
 * click and draws the link without an underline.
 */
package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ForgotPasswordLinkSpan(private val owner: VerifyAuthCodeFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        owner.listener?.onForgotPasswordClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
