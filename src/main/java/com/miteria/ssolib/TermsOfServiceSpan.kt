/*
 * Clickable span that opens the terms-of-service page, titled from R.string.ss_terms, in
 * WebViewActivity. It launches that page through the host activity's result launcher and draws its
 * linked text bold without an underline.
 */
package com.miteria.ssolib

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.miteria.ssolib.ui.WebViewActivity
import com.miteria.ssolib.ui.activity.base.BaseActivity

class TermsOfServiceSpan(private val fragment: RegistrationStep1Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val activity = fragment.activity
        // A fragment that is not attached has a null activity, so the click does nothing.
        activity?.let {
            val url = ApiConfig.termsUrl
            val title = fragment.getString(R.string.ss_terms)
            // The cast throws ClassCastException if the host activity is not a BaseActivity.
            val baseActivity = it as BaseActivity
            Intent(baseActivity, WebViewActivity::class.java).also { intent ->
                intent.putExtra("url", url)
                intent.putExtra("title", title)
                baseActivity.activityResultLauncher.launch(intent)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Fake bold thickens the current typeface instead of switching to a bold font.
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
