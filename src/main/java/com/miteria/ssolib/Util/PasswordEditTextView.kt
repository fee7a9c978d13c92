/*
 * Switches its text between masked and plain display on each toggle, keeping the cursor at the
 * end.
 */
package com.miteria.ssolib.Util

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * Password field of the sign-in screens whose eye button shows or hides the typed password.
 */
class PasswordEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun togglePasswordVisibility(view: View) {
        // Only the shared password-mask instance counts as masked, so any other method, including
        // none, switches to masked.
        transformationMethod =
            if (transformationMethod == PasswordTransformationMethod.getInstance())
                HideReturnsTransformationMethod.getInstance()
            else
                PasswordTransformationMethod.getInstance()
        // The cursor goes after the last character, e.g. 8 for an eight-letter password; null text
        // gives 0.
        setSelection(text?.length ?: 0)
    }
}
