/*
 * Builds one of two log messages from the captured CampaignState. Tag 0 embeds its dataPoint, and
 * any other tag embeds the whole state through its string form.
 */
package app.analytics

import kotlin.jvm.internal.Lambda
import model.CampaignState

// Builds a log message lazily; tag selects which message is returned.
class TrackedEventLogSupplier(owner: Any?, @JvmField val param: CampaignState, @JvmField val tag: Int) : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        return when(tag){
            // param is read when invoke runs, so the message shows the dataPoint held at that
            // time, not at construction.
            0 -> {
                "Core_AnalyticsHandler onEventTracked() : Will update last interaction time if required. Datapoint: ${param.dataPoint}"
            }
            else -> {
                "InApp_8.7.0_TriggeredInAppHandler showTriggeredInAppIfPossible() : $param"
            }
        }
    }

}
