/*
 * Relative layout that sets one of four background drawables from the relativeState attribute and
 * LocalDataSource's isLoggedIn flag, both read at construction.
 */
package com.miteria.ssolib.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.R

class SSORelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val isDark: Boolean = LocalDataSource.getInstance().isLoggedIn
    private var relativeState:String? = null
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SSORelativeLayout,
            0, 0
        )
        try {

            relativeState= typedArray.getString(R.styleable.SSORelativeLayout_relativeState)


        } finally {
            typedArray.recycle()
        }
        applyBackground()

    }

    private fun applyBackground() {
        // Example: "bottomsheet" with the flag true gives dark_sso_bottomsheet_bg; any other
        // value, null or differing case included, falls back to the edit-text background of the
        // current theme.
        setBackgroundResource(if (relativeState.equals("bottomsheet", false)) (if (isDark) R.drawable.dark_sso_bottomsheet_bg else R.drawable.sso_bottomsheet_bg) else (if(isDark) R.drawable.dark_sso_edittext_bg else R.drawable.sso_edittext_bg))
    }

}
