package app.inapp2

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activity in the foreground, as the in-app module's activity hooks report it, and whether an
 * in-app is on the screen.
 */
object ActivityTracker {
    /**
     * Weak, so a tracked activity can still be garbage collected once it is gone.
     */
    private var activity: WeakReference<Activity> = WeakReference(null)

    /**
     * Volatile, so a write on one thread is seen at once by reads on the others.
     */
    @Volatile
    var isAnotherInAppVisible: Boolean = false

    fun onResumed(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun onPaused(activity: Activity) {
        // Clears only if the paused activity is the tracked one, so a pause arriving after another
        // activity resumed keeps the newer one.
        if (this.activity.get() === activity) this.activity = WeakReference(null)
    }

    fun currentActivity(): Activity? = activity.get()

    /** The screen's name: its activity's class name. */
    fun currentScreenName(): String? = activity.get()?.javaClass?.name
}
