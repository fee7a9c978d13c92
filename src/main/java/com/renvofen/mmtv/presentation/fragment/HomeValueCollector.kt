/*
 * Turns each state of the menu load into changes on the home fragment. On success with data, it
 * stores the list in the static HomeFragment.menus, which the tab listener indexes by tab
 * position, then builds the tabs on the main thread. On loading, it shows both the progress bar
 * and the loader. On failure, it hides them, logs an analytics event and reports the error through
 * trackError.
 */
package com.renvofen.mmtv.presentation.fragment

import android.content.ContextWrapper
import android.view.View
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.Menu
import app.analytics.events.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class HomeValueCollector(private val homeFragment: HomeFragment) : FlowCollector<Resource<List<Menu>?>> {
    override suspend fun emit(it: Resource<List<Menu>?>) {
        when (it) {
            is Resource.Success -> {
                homeFragment.binding.progressBar.visibility = View.GONE
                val data = it.data
                // A success carrying null does nothing beyond hiding the progress bar.
                if (null != data) {
                    // Set before the tabs are added, so menus already holds the list when tabs
                    // start appearing.
                    HomeFragment.menus = data
                    withContext(Dispatchers.Main) {
                        homeFragment.addMenuTabs(data)
                    }
                }
            }
            is Resource.Loading -> {
                homeFragment.binding.progressBar.visibility = View.VISIBLE
                homeFragment.showLoader()
            }
            is Resource.Failure -> {
                homeFragment.binding.progressBar.visibility = View.GONE
                homeFragment.dismissLoader()
                val bundle = NetworkAwareFragment.createParamBundle("message", it.message)
                Firebase.analytics.logEvent("error_event", bundle)
                // Missing parts get placeholders, so a failure with no code is reported as "-1".
                val code = it.code ?: -1
                val message = it.errorMessage ?: "Unknown Reason"
                val url = it.request?.url?.toString() ?: "Unknown URL"
                // Inside let, it refers to the fragment's context, not the failure. The report is
                // skipped while the fragment is detached.
                homeFragment.context?.let {
                    homeFragment.trackError(it as ContextWrapper, "$code", message, "$url")
                }
            }
        }
    }
}
