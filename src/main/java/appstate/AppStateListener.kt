package appstate

import android.content.Context

/** Told when the app goes to the background. */
interface AppStateListener {
    /**
     * A context is passed, so implementers need not hold one.
     */
    fun onAppBackground(context: Context)
}
