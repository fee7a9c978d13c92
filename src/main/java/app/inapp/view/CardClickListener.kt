package app.inapp.view

import android.graphics.Color

/**
 * View helpers for the in-app views.
 */
internal object CardClickListener {

    /**
     * The colour int of a colour string such as "#RRGGBB" or "#AARRGGBB".
     */
    fun getColor(color: String): Int = Color.parseColor(color)
}
