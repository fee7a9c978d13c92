/*
 * Image view that tints its image with the dark or light eye color, picked from LocalDataSource's
 * isLoggedIn flag when the view is built.
 */
package com.miteria.ssolib.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.R

class SSOImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // Read once per instance; the tint is not updated if the flag changes later.
        val isDark = LocalDataSource.getInstance().isLoggedIn
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SSOImageView,
            0, 0
        )
        try {
            val imageState = typedArray.getString(R.styleable.SSOImageView_imageState)
        } finally {
            typedArray.recycle()
        }
        applyTint(isDark)
    }
    private fun applyTint(isDark : Boolean) {
        val colorId = if(isDark) R.color.dark_sso_eye_color else R.color.sso_eye_color
        // Replaces any tint set in XML, since it runs after the superclass constructor has applied
        // attributes.
        imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context,colorId))

    }

}
