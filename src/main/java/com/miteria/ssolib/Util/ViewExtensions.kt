package com.miteria.ssolib.Util

import android.view.View

/** Shows the view, or hides it with GONE. */
fun View.visible(show: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    visibility = if (show) View.VISIBLE else View.GONE
}

/** True for a non-empty text made of digits only, such as a phone number being typed. */
fun String.isDigitOnly(): Boolean = isNotEmpty() && all { it.isDigit() }
