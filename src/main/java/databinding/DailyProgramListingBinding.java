/*
 * Holds direct references to the views of the daily_program_listing layout so callers reach them
 * without their own lookups. inflate builds the view tree and hands it to bind. bind looks up each
 * required child by id in a fixed order and wraps them in one binding only once all are found. The
 * first id not found ends the lookup with an exception naming it. The root must be a FrameLayout,
 * because bind casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.R;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

/**
 * View binding of the daily programs / stories listing (layout daily_program_listing): the menu
 * tabs and their pager, the section titles, the scroll view with the top and bottom ad slots, the
 * listing with its page bar, the top news list, and the loader.
 */
public final class DailyProgramListingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind fills it by casting the view it is given to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout adContainerTop;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PaginationWidget paginationWidget;

  @NonNull
  public final FrameLayout adContainerBottom;

  @NonNull
  public final RecyclerView topNewsRecycler;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private DailyProgramListingBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull TextView headerTitle,
      @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout adContainerTop,
      @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView,
      @NonNull PaginationWidget paginationWidget,
      @NonNull FrameLayout adContainerBottom,
      @NonNull RecyclerView topNewsRecycler,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.headerTitle = headerTitle;
    this.scrollView = scrollView;
    this.adContainerTop = adContainerTop;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.paginationWidget = paginationWidget;
    this.adContainerBottom = adContainerBottom;
    this.topNewsRecycler = topNewsRecycler;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyProgramListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and attached by hand below, so the parent still supplies
    // layout params; parent may be null only when attachToParent is false, otherwise addView
    // throws.
    View root = inflater.inflate(R.layout.daily_program_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyProgramListingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // A labeled block: each failed lookup breaks out to the throw below, and the return inside is
    // reached only when all eleven children exist.
    missingId: {
      id = R.id.tabLayout;
      // findChildViewById looks among the root's children, not the root itself; its generic result
      // is cast to TabLayout here, so a view of another type under this id throws
      // ClassCastException.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.adContainerTop;
      FrameLayout adContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (adContainerTop == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.paginationWidget;
      PaginationWidget paginationWidget = ViewBindings.findChildViewById(rootView, id);
      if (paginationWidget == null) {
        break missingId;
      }
      id = R.id.adContainerBottom;
      FrameLayout adContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (adContainerBottom == null) {
        break missingId;
      }
      id = R.id.topNewsRecycler;
      RecyclerView topNewsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (topNewsRecycler == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // view is not a FrameLayout.
      return new DailyProgramListingBinding((FrameLayout) rootView, tabLayout, viewPager, headerTitle, scrollView, adContainerTop, titleText, recyclerView, paginationWidget, adContainerBottom, topNewsRecycler, progressBar);
    }
    // getResourceName turns the saved id into its full resource name, e.g. a missing viewPager
    // gives a name of the form package:id/viewPager for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
