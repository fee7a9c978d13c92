/*
 * Material text view that sets its text color once at construction from the textState attribute
 * and LocalDataSource's isLoggedIn flag.
 */
package com.miteria.ssolib.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.R

class SSOTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {
    private var textState:String? = null
    /**
     * Initialized before init runs, so applyTextColor sees it.
     */
    private val isDark: Boolean = LocalDataSource.getInstance().isLoggedIn
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SSOCustomTextView,
            0, 0
        )
        try {
            textState = typedArray.getString(R.styleable.SSOCustomTextView_textState)
        } finally {
            typedArray.recycle()
        }
        applyTextColor()
    }

    private fun applyTextColor() {
        // "error" and "continue" use one color in both themes; "oneaccount" and "grey" switch on
        // the flag; any other value, null when the attribute is absent, gets the title color, e.g.
        // null with the flag false gives sso_title_color.
        val color = when (textState) {
            "oneaccount" -> if (isDark) R.color.dark_one_network else R.color.sso_one_network
            "grey" -> if (isDark) R.color.dark_sso_desc_color else R.color.sso_desc_color
            "error" -> R.color.sso_red_500
            "continue" -> R.color.sso_grey_hint_color
            else -> if (isDark) R.color.dark_sso_title_color else R.color.sso_title_color
        }
        setTextColor(ContextCompat.getColor(context, color))
    }
}
