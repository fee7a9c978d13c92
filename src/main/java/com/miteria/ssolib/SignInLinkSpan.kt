package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** The "sign in" link of the registration screen: back to the sign-in screen. */
class SignInLinkSpan(private val fragment: RegistrationStep1Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Does nothing while the fragment has no listener.
        fragment.listener?.openLoginHome()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the link colour from super but drops the default underline.
        ds.isUnderlineText = false
    }
}
