package app.inapp2

import android.content.Context
import com.moengage.core.MoEngage
import core.SdkInstanceRegistry

/** The in-app module's entry for the app: show an in-app on the current screen if one fits. */
class InAppHelper private constructor() {

    fun showInApp(context: Context) {
        // With no instance registered for the app id, nothing is shown.
        val sdkInstance = SdkInstanceRegistry.getInstance(MoEngage.APP_ID) ?: return
        InAppInstanceProvider.getEvaluator(sdkInstance).showInAppIfPossible(context)
    }

    companion object {
        /**
         * Lazy, so the one helper is built on first use.
         */
        private val helper by lazy { InAppHelper() }

        @JvmStatic
        fun getInstance(): InAppHelper = helper
    }
}
