/*
 * Collects header-menu results from the home view model and shows them in a HomeFragment's header.
 * On Loading the progress view is shown, and both Success and Failure hide it. Success stores the
 * menus on the fragment and reveals one header slot per item, up to four, each filled by the
 * fragment's loadHeaderMenuItem. Failure logs an analytics event and reports the code, reason and
 * URL through trackError.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.os.Bundle
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

public class HomeHeaderMenuLoader(private val fragment: HomeFragment) {
  public suspend fun loadMenus() {
    fragment.homeViewModel._headerMenu.collect(HomeHeaderMenuLoader.Collector(fragment))
  }

  public class Collector(private val fragment: HomeFragment) : FlowCollector<Resource<List<Any>>> {
    public override suspend fun emit(value: Resource<List<Any>>) {
      if (value is Resource.Success) {
        // The values 8 and 0 are View.GONE and View.VISIBLE.
        fragment.binding.progress.setVisibility(8)
        val menus = value.data
        if (menus != null) {
          fragment.headerMenus = menus
          val binding = fragment.binding
          val contentBinding = binding.contentBinding

          // Slots are only made visible here, never hidden, so with two menus the third and fourth
          // containers keep whatever visibility they had before.
          for (index in 0 until menus.size) {
            // Indexes from 4 upward match no branch and are skipped.
            when (index) {
              0 -> {
                contentBinding.header1Container.setVisibility(0)
                fragment.loadHeaderMenuItem(index, contentBinding.header1Icon, contentBinding.header1Text)
              }
              1 -> {
                contentBinding.header2Container.setVisibility(0)
                fragment.loadHeaderMenuItem(index, contentBinding.header2Icon, contentBinding.header2Text)
              }
              2 -> {
                contentBinding.header3Container.setVisibility(0)
                fragment.loadHeaderMenuItem(index, contentBinding.header3Icon, contentBinding.header3Text)
              }
              3 -> {
                contentBinding.header4Container.setVisibility(0)
                fragment.loadHeaderMenuItem(index, contentBinding.header4Icon, contentBinding.header4Text)
              }
            }
          }
        }
      } else if (value is Resource.Loading) {
        fragment.binding.progress.setVisibility(0)
      } else if (value is Resource.Failure) {
        fragment.binding.progress.setVisibility(8)
        val bundle: Bundle = NetworkAwareFragment.createParamBundle("message", value.message)
        Firebase.analytics.logEvent("error_event", bundle)
        // A missing code is reported as "-1", and a missing reason or URL is reported as fixed
        // placeholder text.
        val code: Int = value.code ?: -1
        var error: String? = value.errorMessage
        if (error == null) {
          error = "Unknown Reason"
        }

        var url: String? = value.request?.url?.toString()
        if (url == null) {
          url = "Unknown URL"
        }

        // Without a context, as for a detached fragment, only the analytics event is recorded.
        val context = fragment.context
        if (context != null) {
          fragment.trackError(context as ContextWrapper, code.toString(), error, url)
        }
      }

    }
  }
}
