/*
 * Packs one of several deferred actions into a Runnable. The kind number picks the action, and the
 * stored target is cast to the type that action needs. A target of the wrong type fails with
 * ClassCastException when run, not when built. The secondary constructor always builds kind 0.
 */
package app.init

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.facebook.appevents.AnalyticsUserIDStore
import com.facebook.internal.FileLruCache
import inapp.InAppHelper
import listener.CompletionListener
import logging.core.Logger2
import java.io.File

class MainThreadRunnable(val instanceOrWhatever: Any?, val kind: Int) : Runnable {
    constructor(listener: CompletionListener?, canRunInForeground: Boolean) : this(
        instanceOrWhatever = listener,
        kind = 0
    )

    // The kind selects which deferred action runs on the stored target.
    override fun run() {
        when (kind) {
            // The cast is to a non-null type, so a null listener throws here.
            0 -> (instanceOrWhatever as CompletionListener).onComplete()
            1 -> {
                val view = instanceOrWhatever as View
                // Asks the view's input method manager to show the soft keyboard for that view,
                // with no flags.
                val imm =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
            }
            2 -> {
                val context = instanceOrWhatever as Context
                // Logs before starting in-app initialization with the given context.
                Logger2.log(message = InAppHelper.InAppInitLog)
                InAppHelper.initialize(context)
            }
            // Kind 3 asks the activity to rebuild its options menu.
            3 -> (instanceOrWhatever as ComponentActivity).invalidateMenu()
            // Kinds 4 and above cast to nullable types, so a null target passes the cast, and any
            // kind above 5 takes the last branch.
            4 -> DTBAdMRAIDInterstitialController.f(instanceOrWhatever as DTBAdMRAIDInterstitialController?)
            5 -> AnalyticsUserIDStore.b(instanceOrWhatever as String?)
            else -> FileLruCache.b(instanceOrWhatever as Array<File>?)
        }
    }
}
