/*
 * Material button that colors its text, fill, tint and 1-pixel stroke from LocalDataSource's
 * isLoggedIn flag read at construction, and tints its icon too when buttonState is "custom".
 */
package com.miteria.ssolib.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.R

class SSOMaterialButton  @JvmOverloads constructor(  context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {
    private val isDark: Boolean = LocalDataSource.getInstance().isLoggedIn
    private var buttonState :String? = null

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SSOMaterialButton,
            0, 0
        )
        try {
           buttonState =  typedArray.getString(R.styleable.SSOMaterialButton_buttonState)
        } finally {
            typedArray.recycle()
        }
        applyStyle()
    }

    private fun applyStyle() {
        // The title color id serves text, fill, tint and icon alike.
        val titlecolor: Int = if(isDark)R.color.dark_sso_title_color else R.color.sso_title_color
        val strokeColor: Int = if(isDark)R.color.dark_sso_grey_social_stroke_color else R.color.sso_grey_social_stroke_color

        setTextColor(ContextCompat.getColor(this.context,titlecolor))

        // Null when the background is not a MaterialShapeDrawable, for example after a custom
        // background is set, and then fill, tint and stroke are left as they were.
        val backgroundDrawable = background as? MaterialShapeDrawable
        backgroundDrawable?.apply {
            fillColor =
                ContextCompat.getColorStateList(context, titlecolor)

            setTint(ContextCompat.getColor(this@SSOMaterialButton.context,titlecolor))
            // Width 1f is in pixels, not dp.
            setStroke(1f, ContextCompat.getColor(this@SSOMaterialButton.context,strokeColor))
        }

        // Case-sensitive match; a null buttonState compares as false.
        if(buttonState.equals("custom", false)){
            iconTint =
                ContextCompat.getColorStateList(context,titlecolor)

        }


    }


}
