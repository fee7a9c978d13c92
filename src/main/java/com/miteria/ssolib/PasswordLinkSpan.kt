/*
 * Turns a span of text into a link tied to SignInOtpFragment: a tap passes createAccountHint to
 * SsoUtils, has the fragment handle the click and then notifies any set callbacks.
 */
package com.miteria.ssolib

import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import android.text.style.ClickableSpan
import android.view.View

class PasswordLinkSpan(private val signInOtpFragment: SignInOtpFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        SsoUtils.processClick(signInOtpFragment.createAccountHint)
        signInOtpFragment.handleLinkClick()
        signInOtpFragment.callbacks?.onLinkClicked()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // Without a context, the font set by super is kept.
        signInOtpFragment.context?.let {
            ds.typeface = ResourcesCompat.getFont(
                it,
                R.font.jakarta_sans_600
            )
        }
        ds.isFakeBoldText = false
    }

}
