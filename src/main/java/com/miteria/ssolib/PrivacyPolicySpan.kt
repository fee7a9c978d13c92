/*
 * Draws the privacy policy link in bold and, on tap, opens the privacy URL in a web view screen
 * titled with the localized privacy string.
 */
package com.miteria.ssolib

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.miteria.ssolib.ui.WebViewActivity
import com.miteria.ssolib.ui.activity.base.BaseActivity

class PrivacyPolicySpan(private val fragment: RegistrationStep1Fragment) : ClickableSpan() {

    override fun onClick(widget: View) {

        fragment.activity?.let { activity ->
            val url = ApiConfig.privacyUrl
            val title = fragment.getString(R.string.ss_privacy)

            (activity as BaseActivity).apply {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", title)
                activityResultLauncher.launch(intent)
            }
        }

    }

    /**
     * Super is not called, so ClickableSpan's link colour is never applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.isFakeBoldText = true

    }
}
