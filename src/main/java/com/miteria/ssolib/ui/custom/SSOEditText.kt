/*
 * Edit text that styles itself once at construction from two inputs: LocalDataSource's isLoggedIn
 * flag as the dark switch and the editState XML attribute. The background drawable, optional tint
 * and text color depend on both, while hint color, highlight color and vertical centering are the
 * same in every case.
 */
package com.miteria.ssolib.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.R

open class SSOEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * Read as a property initializer, which runs before init, so applyStyle sees the value.
     */
    private val isDark: Boolean = LocalDataSource.getInstance().isLoggedIn
    private var editState: String? = null

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SSOEditText,
            0, 0
        )
        try {
            // Null when the attribute is absent or the view is made in code, which selects the
            // default underline background.
            editState = typedArray.getString(R.styleable.SSOEditText_editState)
        } finally {
            typedArray.recycle()
        }
        applyStyle()
        // Lets a touch give the field focus.
        setFocusableInTouchMode(true)
        setFocusable(true)
    }
    private fun applyStyle() {

            if (isDark) {
                setBackground (
                    ContextCompat.getDrawable(context, if(editState=="password") R.drawable.sso_edittext_no_underline else R.drawable.dark_sso_edittext_bg)
                )
                // Only "dialog" adds a tint, using the same background color the layouts use.
                if (editState == "dialog")
                    backgroundTintList=
                        ColorStateList.valueOf(   ContextCompat.getColor(context, R.color.dark_ssobg))
                setTextColor(ContextCompat.getColor(context,R.color.dark_sso_title_color))
                setHintTextColor(ContextCompat.getColor(context,R.color.sso_grey_hint_color))
            } else {
                this.setBackground (
                    ContextCompat.getDrawable(context, if(editState=="password") R.drawable.sso_edittext_no_underline else R.drawable.sso_edittext_bg)

                )
                if (editState == "dialog")
                    backgroundTintList=
                        ColorStateList.valueOf(   ContextCompat.getColor(context, R.color.ssobg))
                setTextColor(ContextCompat.getColor(context,R.color.sso_title_color))
                setHintTextColor(ContextCompat.getColor(context,R.color.sso_grey_hint_color))
            }
        setHighlightColor(context?.let { ContextCompat.getColor(it, R.color.sso_o_blue_500) }!!)
        setGravity(Gravity.CENTER_VERTICAL)
    }
}
