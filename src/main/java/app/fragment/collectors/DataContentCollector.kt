/*
 * Turns each Resource from the DataFragment's content flow into screen state. Success pages
 * components into the adapter, Loading shows progress, and Failure shows the error layout and
 * reports the error to Firebase Analytics, MoEngage and Logger2. fragment.pageNumber is the
 * running offset shared with the loading side, and zero marks a fresh load, so ad tracking sets
 * and adapter contents are reset before the first page is added. Every emission first stops the
 * swipe-refresh indicator.
 */
package app.fragment.collectors

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.events.AnalyticsKey
import app.logging.Logger2
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.HomePagination
import com.renvofen.mmtv.presentation.fragment.DataFragment
import kotlinx.coroutines.flow.FlowCollector

class DataContentCollector(private val fragment: DataFragment) : FlowCollector<app.analytics.events.Resource<*>?> {
    override suspend fun emit(value: app.analytics.events.Resource<*>?) {
        // When binding is null, the safe calls skip every view update, but fragment state such as
        // canLoadMore, pageNumber and the adapter is still changed.
        val b = fragment.binding
        (b?.swipeRefreshLayout as SwipeRefreshLayout?)?.isRefreshing = false
        when (value) {
            is app.analytics.events.Resource.Success -> {
                (b?.progressBar as ProgressBar?)?.visibility = View.GONE
                (b?.errorLayout as ConstraintLayout?)?.visibility = View.GONE
                val mainBinding = b
                if (mainBinding != null) {
                    (mainBinding.nestedScrollView as NestedScrollView?)?.visibility = View.VISIBLE
                }

                // reset utility counters and caches
                if (fragment.pageNumber == 0) {
                    val helper = fragment.adManagerHelper
                    helper.let {
                        helper.loadedIds.clear()
                        helper.trackedIds.clear()
                    }
                }

                // pagination state
                val pagination = value.data as HomePagination?
                fragment.canLoadMore = pagination?.hasMore == true

                // components: page 0 = replace, page >0 = append
                val components = pagination?.componentConfigs
                // pageNumber only moves when componentConfigs is non-null; with pageSize 10 a
                // fresh load goes 0 to 10 and the next page 10 to 20, while a null list leaves the
                // offset unchanged.
                if (components != null) {
                    if (fragment.pageNumber == 0) {
                        // clear anything currently shown
                        fragment.contentAdapter?.let { adapter ->
                            val oldSize = adapter.components.size
                            // The size is read before clearing so the removal notice covers every
                            // old row; read afterwards it would be 0.
                            adapter.components.clear()
                            adapter.notifyItemRangeRemoved(0, oldSize)
                        }
                    }
                    // append all components
                    fragment.contentAdapter?.addComponents(components)
                    // advance offset for next load
                    fragment.pageNumber = fragment.pageNumber + fragment.pageSize
                }

                // hideProgressRunnable is posted to run 800 ms later on fragment.handler rather
                // than run at once.
                fragment.handler.postDelayed(fragment.hideProgressRunnable, 800)
                fragment.stopLoadTimer()
            }

            is app.analytics.events.Resource.Loading -> {
                (b?.progressBar as ProgressBar?)?.visibility = View.VISIBLE
                // showLoader is called only for the first page at offset 0; later pages show just
                // the progress bar.
                if (fragment.pageNumber == 0) {
                    fragment.showLoader()
                }
                (b?.errorLayout as ConstraintLayout?)?.visibility = View.GONE
            }

            is app.analytics.events.Resource.Failure -> {
                (b?.progressBar as ProgressBar?)?.visibility = View.GONE
                (b?.errorLayout as ConstraintLayout?)?.visibility = View.VISIBLE
                fragment.handler.postDelayed(fragment.hideProgressRunnable, 800)
                (b?.nestedScrollView as NestedScrollView?)?.visibility = View.GONE
                val message = value.message
                Firebase.analytics.logEvent("error_event", app.ui.base.NetworkAwareFragment.createParamBundle("message", message))
                // A missing code, message or URL falls back to -1, "Unknown Reason" or "Unknown
                // URL", so every attribute has a value.
                val errorType = value.code ?: -1
                val errorMessage = value.errorMessage ?: "Unknown Reason"
                val pageUrl = value.request?.url?.toString() ?: "Unknown URL"
                // Without a context the MoEngage event and log line are skipped, while the
                // Firebase event above has already been sent.
                fragment.context?.let {
                    val sErrorType = errorType.toString()
                    Properties()
                        .addAttribute(sErrorType, AnalyticsKey.ERROR_TYPE.value)
                        .addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
                        .addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)
                        .let { event ->
                            MoEAnalyticsHelper.trackEvent(it, "Error Occurred", event)
                        }
                    Logger2.log("ErrorOccurred", "Error Type: $sErrorType, Error Message: $errorMessage, Page URL: $pageUrl")

                }
            }
            else -> {}
        }
    }
}
