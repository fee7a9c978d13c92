/*
 * Reacts to focus changes on an in-app view. It logs the change and runs focus-gain handling only
 * when focus arrives. It then applies the focus state on both gain and loss.
 */
package app.inapp.transform

import android.view.View
import android.widget.RelativeLayout
import app.analytics.ComponentLogSupplier
import app.inapp.view.CardClickListener
import app.init.SwitchLogMessage
import models.InAppWidget

internal class InAppFocusListener(
    private val builder: WidgetBuilder,
    private val inAppView: RelativeLayout,
    private val inAppWidget: InAppWidget
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // with(builder) makes inAppData and the log message's receiver refer to the builder.
        with(builder) {
            val sdkInstance = inAppData.sdkInstance
            try {
                sdkInstance.logger.log(message = SwitchLogMessage(2, this, hasFocus))
                if (hasFocus) {
                    CardClickListener.handleFocusGain(
                        sdkInstance,
                        inAppData.creationMeta,
                        inAppData.context,
                        v,
                        inAppView
                    )
                }
                CardClickListener.applyFocusState(sdkInstance, v, inAppWidget, hasFocus)
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t, message = ComponentLogSupplier(this, 8))
            }
        }
    }
}
