/*
 * Clickable span for the register link on the login screen. It draws the text in the
 * jakarta_sans_600 font with no underline and no fake bold. On a tap it closes the keyboard and
 * sends "register" to the host's workflow controller.
 */
package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textview.MaterialTextView

class SpanClickListener(
    private val textView: MaterialTextView,
    private val host: LoginHomeFragment
) :
    ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        host.context?.let {
            ds.typeface = ResourcesCompat.getFont(it, R.font.jakarta_sans_600)
        }
        ds.isFakeBoldText = false
    }

    override fun onClick(widget: View) {
        dismissKeyboard(textView)
        host.workFlowController?.onMessage("register")
    }
}
