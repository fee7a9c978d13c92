/*
 * Builds the binding for the main_activity layout by finding nine children under the root and
 * turning three of them into nested bindings. inflate creates the tree unattached and passes it to
 * bind; bind checks each id in a fixed order, throws naming the first one missing, and then passes
 * everything to the public constructor, which only stores it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;
import com.renvofen.mmtv.presentation.common.view.BottomNavigationWidget;

/**
 * View binding of the home shell (layout main_activity): the drawer, the header with the top
 * tabs, the tab pager, the content frame that screens opened from home go into, the ad slot, the
 * bottom navigation and the splash branding overlay. Root and drawerLayout are the same
 * DrawerLayout; header, navigationLayout and splashBrandingLayout are nested bindings, not views.
 */
public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentWrapper;

  @NonNull
  public final BottomNavigationWidget bottomNavigation;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Typed FrameLayout, matching the lookup under R.id.viewPager in bind.
   */
  @NonNull
  public final FrameLayout viewPager;

  @NonNull
  public final FrameLayout adLayout;

  /**
   * Nested binding for the included navigation view; its own fields reach that layout's children.
   */
  @NonNull
  public final NavigationLayoutBinding navigationLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding built by CampaignMapper.bind from the included splash view.
   */
  @NonNull
  public final CampaignMapper splashBrandingLayout;

  /**
   * Built by HomeBodyBinding.bind from the view found under R.id.header.
   */
  @NonNull
  public final HomeBodyBinding header;

  @NonNull
  public final FrameLayout overlay;

  /**
   * Every argument is kept as given; the frames share a type, so order matters.
   */
  public MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentWrapper, @NonNull BottomNavigationWidget bottomNavigation,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout viewPager,
      @NonNull FrameLayout adLayout, @NonNull NavigationLayoutBinding navigationLayout,
      @NonNull ProgressBar progressBar, @NonNull CampaignMapper splashBrandingLayout,
      @NonNull HomeBodyBinding header, @NonNull FrameLayout overlay) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.bottomNavigation = bottomNavigation;
    this.drawerLayout = drawerLayout;
    this.viewPager = viewPager;
    this.adLayout = adLayout;
    this.navigationLayout = navigationLayout;
    this.progressBar = progressBar;
    this.splashBrandingLayout = splashBrandingLayout;
    this.header = header;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; with attachToParent true the parent must be non-null, as
    // addView is called on it.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so the labelled break leaves the missing view's id for the
      // message.
      id = R.id.content_wrapper;
      FrameLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }
      id = R.id.bottomNavigation;
      BottomNavigationWidget bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // Not looked up by id: the root itself is the DrawerLayout, so this cast throws
      // ClassCastException instead of the missing-view error when the root has another class.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      id = R.id.viewPager;
      FrameLayout viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }
      id = R.id.navigationLayout;
      View navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, ahead of the remaining lookups.
      NavigationLayoutBinding bindingNavigationLayout = NavigationLayoutBinding.bind(navigationLayout);
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.splashBrandingLayout;
      View splashBrandingLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashBrandingLayout == null) {
        break missingId;
      }
      CampaignMapper bindingSplashBrandingLayout = CampaignMapper.bind(splashBrandingLayout);
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HomeBodyBinding bindingHeader = HomeBodyBinding.bind(header);
      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      // rootView and drawerLayout receive the same object, cast twice.
      return new MainActivityBinding((DrawerLayout) rootView, contentWrapper, bottomNavigation,
          drawerLayout, viewPager, adLayout, bindingNavigationLayout, progressBar,
          bindingSplashBrandingLayout, bindingHeader, overlay);
    }
    // Reached only via break; getResourceName gives the full package:id/name form of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
