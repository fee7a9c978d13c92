package com.miteria.ssolib

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan2 (private val fragment: MobileVerificationFragment2
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (fragment.clickEnabled()){
        // Both stored values must be present because the constructor below takes them non-null.
        val changeMobileFrag = if (LocalDataSource.getInstance().getCertificateFingerprint() != null &&
            LocalDataSource.getInstance().getClientId() != null) {

            ChangeMobileFragment(
                callback = SignInCallback(fragment),
                certificateFingerprint = LocalDataSource.getInstance().getCertificateFingerprint()!!,
                clientId = LocalDataSource.getInstance().getClientId()!!
            )
        } else {
            // The listener still receives the call with null when either value is missing.
            null
        }

        fragment.listener?.openChangeMobile(changeMobileFrag)}
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the link's clickable behaviour and other styling, but drops the underline.
        ds.isUnderlineText = false
    }
}
