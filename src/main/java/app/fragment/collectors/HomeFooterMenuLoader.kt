/*
 * Collects footer-menu results from the bottom navigation view model and applies them to a
 * HomeFragment. loadMenus passes each emission to Collector and stays suspended while the flow is
 * collected. On success the menus are stored on the fragment and pushed into the bottom
 * navigation, and the fragment becomes the navigation's listener. On failure the error is logged
 * to analytics and passed to the fragment's trackError. Null emissions and any other Resource
 * state change nothing.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.os.Bundle
import app.analytics.events.Resource
import logging.Logger2
import app.ui.base.NetworkAwareFragment
import view.ViewFinder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.FooterMenu
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.viewmodel.BottomNavBarViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.lang.ref.WeakReference

public class HomeFooterMenuLoader(private val fragment: HomeFragment) {
  public suspend fun loadMenus() {
    val bottomNavViewModel: BottomNavBarViewModel = fragment.bottomNavViewModel
    bottomNavViewModel.footerMenuValue.collect(HomeFooterMenuLoader.Collector(fragment))
  }

  public class Collector(private val fragment: HomeFragment) : FlowCollector<Resource<List<FooterMenu>>?> {
    public override suspend fun emit(value: Resource<List<FooterMenu>>?) {
      if (value is Resource.Success) {
        val menus = value.data
        if (menus != null) {
          fragment.footerMenus = menus
          Logger2.tag("bottom")
          Logger2.log("sel")
          fragment.binding.bottomNavigation.setData(menus)
          // The shared visibility value is always set on success. The bottom navigation is shown
          // only while ViewFinder.isEnabled is false.
          fragment.bottomNavSharedViewModel.visibility.value = true
          if (!ViewFinder.isEnabled) {
            fragment.bottomNavSharedViewModel.setBottomNavShown(true)
          }

          // The listener is held through a WeakReference, so the bottom navigation does not keep
          // the fragment alive on its own.
          fragment.binding.bottomNavigation.listener = WeakReference(fragment)
        }
      } else if (value is Resource.Failure) {
        val bundle: Bundle? = NetworkAwareFragment.createParamBundle("message", value.message)
        Firebase.analytics.logEvent("error_event", bundle)
        // A failure without a code is reported as "-1". A missing reason or URL falls back to
        // fixed text below.
        val code: Int = value.code ?: -1
        var error: String? = value.errorMessage
        if (error == null) {
          error = "Unknown Reason"
        }

        var url: String? = value.request?.url?.toString()
        if (url == null) {
          url = "Unknown URL"
        }

        // A detached fragment has no context, so tracking is skipped, although the analytics event
        // has already been logged.
        val context = fragment.context
        if (context != null) {
          fragment.trackError(context as ContextWrapper, code.toString(), error, url)
        }
      }

    }
  }
}
