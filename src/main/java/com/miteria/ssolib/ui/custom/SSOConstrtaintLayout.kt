/*
 * Constraint layout that paints itself with the dark or light SSO background color, chosen from
 * LocalDataSource's isLoggedIn flag read once when the view is built.
 */
package com.miteria.ssolib.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.R

class SSOConstrtaintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Captured at construction, so later changes to the flag do not recolor this view.
     */
    private val isDark: Boolean = LocalDataSource.getInstance().isLoggedIn
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SSOConstraint,
            0, 0
        )
        try {
            val constraintState = typedArray.getString(R.styleable.SSOConstraint_constraintState)

        } finally {
            typedArray.recycle()
        }
        applyBackgroundColor()
    }
    private fun applyBackgroundColor() {
        // Resolves a color resource id, then the color itself, and sets it as a flat background.
        val backgroundColor = if(isDark) R.color.dark_ssobg else R.color.ssobg
        context?.resources?.getColor(backgroundColor)?.let { setBackgroundColor(it) }
    }

}
