/*
 * Handles each Resource from LiveTvFragment's top news flow. Success adds the list of
 * ComponentConfigs to adapterHome, Loading does nothing, and Failure reports the error to Firebase
 * Analytics, MoEngage and Logger2 with the same fallbacks as the content collector.
 */
package app.fragment.collectors

import app.logging.Logger2
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.ComponentConfigs
import kotlinx.coroutines.flow.FlowCollector

class TopNewsCollector(private val fragment: LiveTvFragment) : FlowCollector<app.analytics.events.Resource<*>?> {
    override suspend fun emit(value: app.analytics.events.Resource<*>?) {
        when (value) {
            is app.analytics.events.Resource.Success -> {
                // Each Success adds its list after what adapterHome already holds, since nothing
                // here clears it; a null list is ignored.
                val cities = value.data as List<ComponentConfigs>?
                if (cities != null) {
                    fragment.adapterHome.addComponents(cities)
                }
            }

            is app.analytics.events.Resource.Loading -> {

            }

            is app.analytics.events.Resource.Failure -> {
                val message = value.message
                Firebase.analytics.logEvent("error_event", app.ui.base.NetworkAwareFragment.createParamBundle("message", message))

                // The code is sent to MoEngage as a string, so a missing code becomes "-1".
                val errorType = value.code ?: -1
                val errorMessage = value.errorMessage ?: "Unknown Reason"
                val pageUrl = value.request?.url?.toString() ?: "Unknown URL"

                // With no context only the Firebase event above is sent.
                fragment.context?.let {
                    val sErrorType = errorType.toString()
                    Properties()
                        .addAttribute(sErrorType, app.analytics.events.AnalyticsKey.ERROR_TYPE.value)
                        .addAttribute(errorMessage, app.analytics.events.AnalyticsKey.ERROR_MESSAGE.value)
                        .addAttribute(pageUrl, app.analytics.events.AnalyticsKey.PAGE_URL.value)
                        .let { event ->
                            MoEAnalyticsHelper.trackEvent(it, "Error Occurred", event)
                        }
                    Logger2.log("ErrorOccurred", "Error Type: $sErrorType, Error Message: $errorMessage, Page URL: $pageUrl")

                }
            }

            else -> {
            }
        }
    }
}
