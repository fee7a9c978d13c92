/*
 * Holds one process-wide foreground flag in a static field that Java code reads as a plain field.
 */
package kotlin.jvm.internal

/** Whether the app is in the foreground (one of its activities started), as the SDK's lifecycle sees it. */
class ForegroundState {
    companion object {
        @JvmField
        @Volatile
        var isForeground: Boolean = false

        /**
         * The app's state for an SDK request: true in the foreground. Inline: this class is loaded
         * outside the test sandbox, so it must not link to the app's own classes at run time.
         */
        @Suppress("NOTHING_TO_INLINE")
        inline fun isAppForeground(sdkInstance: model.SdkComponents, context: android.content.Context): Boolean = isForeground
    }
}
