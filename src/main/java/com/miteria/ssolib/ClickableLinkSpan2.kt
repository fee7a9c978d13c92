/*
 * A clickable text span that, when the verification screen allows clicks, hands the change-mobile
 * screen to the screen's listener and draws its text without an underline.
 */
package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan2 (private val fragment: MobileVerificationFragment2
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (fragment.clickEnabled()){
        // The change-mobile screen is built only when both stored values exist; otherwise the
        // listener is still called, with null.
        val changeMobileFrag = if (LocalDataSource.getInstance().certificateFingerprint != null &&
            LocalDataSource.getInstance().clientId != null) {

            ChangeMobileFragment(
                k = SignInCallback(fragment),
                mob = LocalDataSource.getInstance().certificateFingerprint!!,
                countryCode = LocalDataSource.getInstance().clientId!!
            )
        } else {
            null
        }

        fragment.listener?.openChangeMobile(changeMobileFrag)}
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
