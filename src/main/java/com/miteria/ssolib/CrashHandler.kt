package com.miteria.ssolib

import android.app.Activity
import com.miteria.ssolib.Util.Logger

/**
 * Uncaught-exception handler of the sign-in screen: closes the screen, then hands the exception
 * to the handler that was installed before it.
 */
class CrashHandler(private val activity: Activity?) : Thread.UncaughtExceptionHandler {
    /**
     * The previous handler is captured at construction, so install this handler after the one it
     * should chain to.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Logger.e("sso", "uncaught exception: %s", throwable)
        // The screen is finished before chaining, since the previous handler may end the process.
        activity?.finish()
        previous?.uncaughtException(thread, throwable)
    }
}
