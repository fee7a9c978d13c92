/*
 * Makes part of the registration text tappable: a tap goes to the fragment's listener, and the
 * span draws without underline in a semibold font.
 */
package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat

class ClickableLinkSpan(private val fragment: RegistrationStep1Fragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.listener?.let { listener ->
            listener.onLinkClicked()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // With no attached context the font is skipped and the default typeface stays.
        fragment.context?.let {
            ds.typeface = ResourcesCompat.getFont(it, R.font.jakarta_sans_600)
        }
        ds.isFakeBoldText = false
    }
}
