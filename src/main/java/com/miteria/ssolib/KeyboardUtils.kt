package com.miteria.ssolib

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard shown for the window of [view]. */
fun dismissKeyboard(view: View) {
    // With no input manager, or with a detached view (null window token), the keyboard is left as
    // it is.
    val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
}
