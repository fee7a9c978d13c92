/*
 * Collects tag-list content results from the fragment's view model and feeds them to its adapter.
 * loadContents passes each emission to Collector. A Success with data passes the components to
 * adapterHome.addComponents. A Failure logs an analytics event and reports the code, reason and
 * URL through the fragment's trackErrorOccurred. Null emissions and other Resource states are
 * ignored.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.os.Bundle
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.TagListFragment
import kotlinx.coroutines.flow.FlowCollector

public class TagListContentsLoader(private val fragment: TagListFragment) {
  public suspend fun loadContents() {
    fragment.viewModel._topNewsValue.collect(TagListContentsLoader.Collector(fragment))
  }

  public class Collector(private val fragment: TagListFragment) : FlowCollector<Resource<List<ComponentConfigs>>?> {
    public override suspend fun emit(value: Resource<List<ComponentConfigs>>?) {
      if (value is Resource.Success) {
        val components = value.data
        if (components != null) {
          fragment.adapterHome.addComponents(components)
        }
      } else if (value is Resource.Failure) {
        val bundle: Bundle? = NetworkAwareFragment.createParamBundle("message", value.message)
        Firebase.analytics.logEvent("error_event", bundle)
        // Absent values are reported as "-1", "Unknown Reason" and "Unknown URL". The report needs
        // a context, so a detached fragment skips it.
        val code: Int = value.code ?: -1
        var error: String? = value.errorMessage
        if (error == null) {
          error = "Unknown Reason"
        }

        var url: String? = value.request?.url?.toString()
        if (url == null) {
          url = "Unknown URL"
        }

        val context = fragment.context
        if (context != null) {
          fragment.trackErrorOccurred(context as ContextWrapper, code.toString(), error, url)
        }
      }

    }
  }
}
