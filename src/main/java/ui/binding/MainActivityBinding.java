package ui.binding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renvofen.mmtv.presentation.common.view.BottomNavigationWidget;

/**
 * Root and navDrawer are both DrawerLayouts; header, toolbar and content are nested bindings, not
 * views.
 */
public final class MainActivityBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final BottomNavigationWidget bottomNavigation;

  @NonNull
  public final DrawerLayout navDrawer;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final HeaderBinding headerBinding;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CampaignMapper toolbarBinding;

  @NonNull
  public final HomeBodyBinding contentBinding;

  @NonNull
  public final FrameLayout overlay;

  /**
   * Every argument is kept as given; the two frames and overlay share a type, so order matters.
   */
  public MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout content, @NonNull BottomNavigationWidget bottomNavigation,
      @NonNull DrawerLayout navDrawer, @NonNull FrameLayout frameOne,
      @NonNull FrameLayout frameTwo, @NonNull HeaderBinding headerBinding,
      @NonNull ProgressBar progress, @NonNull CampaignMapper toolbarBinding,
      @NonNull HomeBodyBinding contentBinding, @NonNull FrameLayout overlay) {
    this.rootView = rootView;
    this.content = content;
    this.bottomNavigation = bottomNavigation;
    this.navDrawer = navDrawer;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.headerBinding = headerBinding;
    this.progress = progress;
    this.toolbarBinding = toolbarBinding;
    this.contentBinding = contentBinding;
    this.overlay = overlay;
  }

}
