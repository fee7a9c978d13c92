package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.miteria.ssolib.ui.activity.login.LoginActivity

/** The address in "we have sent a code to …": goes back to change it. */
class EditEmailSpan(private val fragment: VerifyAuthCodeFragment) : ClickableSpan() {
    /**
     * This does nothing unless the fragment is attached to a LoginActivity.
     */
    override fun onClick(widget: View) {
        (fragment.activity as? LoginActivity)?.navigateBack()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The span keeps the link colour but drops the underline.
        ds.isUnderlineText = false
    }
}
