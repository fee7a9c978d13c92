/*
 * Turns each menu load state from the home view model into changes on the HomeFragment's views.
 * Success hides the progress indicator, stores the menu list on the fragment and rebuilds the
 * navigation drawer menu from it. Failure also shows the toolbar, logs an analytics error event
 * and reports the error through HomeFragment.trackError. Loading only shows the progress
 * indicator.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

class MenuStateCollector(private val fragment: HomeFragment) : FlowCollector<Resource<List<Menu>>>{
    override suspend fun emit(it: Resource<List<Menu>>) {
        fragment.binding.apply {
            when (it) {
                is Resource.Success -> {
                    progress.visibility = View.GONE
                    // A Success with null data only hides the progress indicator, and the stored
                    // menu items and drawer entries keep their previous values.
                    it.data?.let {
                        fragment.menuItems = it
                        val navMenu = headerBinding.navView.menu
                        navMenu.run {
                            // Clearing first keeps repeated Success emissions from appending
                            // duplicate entries, and items are then added in list order using only
                            // their titles.
                            clear()
                            it.forEach {
                                add(it.title)
                            }
                        }
                    }
                }

                is Resource.Failure -> {
                    toolbarBinding.toolbarLayout.visibility = View.VISIBLE
                    progress.visibility = View.GONE

                    val bundle = NetworkAwareFragment.createParamBundle("message", it.message)
                    Firebase.analytics.logEvent("error_event", bundle)
                    // Missing code, message or request URL fall back to -1, "Unknown Reason" and
                    // "Unknown URL", so trackError receives non-null strings.
                    val errorCode = it.code ?: -1
                    val errorMessage = it.errorMessage ?: "Unknown Reason"
                    val errorNotifier = it.request?.url?.toString() ?: "Unknown URL"
                    // No error is tracked when the fragment has no context, as when it is not
                    // attached, and the cast requires that context to be a ContextWrapper.
                    fragment.context?.let { it1 ->
                        HomeFragment.trackError(
                            fragment,
                            it1 as ContextWrapper,
                            errorCode.toString(),
                            errorMessage,
                            errorNotifier
                        )
                    }
                }

                is Resource.Loading -> {
                    progress.visibility = View.VISIBLE
                }
            }
        }

    }

}
