/*
 * Clickable span that sends taps to the fragment listener's sign-up callback and draws the link
 * without an underline, in the bundled font.
 */
package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat

class LinkClickSpan2(private val textView: ForgotPasswordFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        textView.listener?.onSignUpClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // The font is applied only while the fragment has a context. Otherwise the default
        // typeface stays.
        textView.context?.let {
            ds.typeface = ResourcesCompat.getFont(it, R.font.jakarta_sans_600)
        }
        ds.isFakeBoldText = false
    }
}
