/*
 * A WebView that consumes every move event without handing it on, so the page does not react to
 * drags, while taps and all other actions get normal handling.
 */
package com.renvofen.mmtv.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    WebView(context, attrs) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_MOVE) true else super.onTouchEvent(event)
    }
}
