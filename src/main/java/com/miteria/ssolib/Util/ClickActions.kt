package com.miteria.ssolib.Util

import android.view.View

/** Runs a click action that was handed to a listener as a function. */
fun invokeOnClick(action: () -> Any, view: View) {
    // The action's result is discarded.
    action()
}
