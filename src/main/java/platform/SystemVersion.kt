package platform

import android.os.Build

/** The platform's version as the device reports it. */
object SystemVersion {
    /**
     * Lets Java callers write SystemVersion.apiLevel() without INSTANCE.
     */
    @JvmStatic
    fun apiLevel(): Int = Build.VERSION.SDK_INT
}
