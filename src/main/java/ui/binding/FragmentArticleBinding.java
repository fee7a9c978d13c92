/*
 * Builds a holder for fourteen child views of a fragment_article layout rooted in a
 * ConstraintLayout. inflate creates the tree and bind resolves every id in declaration order,
 * throwing a NullPointerException that names the first id it cannot find. A layout lacking any one
 * of these views therefore cannot be bound at all. findChildViewById searches each child's whole
 * subtree, so views nested deep inside the scroll view resolve from the root too.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.R;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

/**
 * View binding of the in-depth sub-listing (layout fragment_article): the menu tabs and pager, the toolbar and page titles, the listing with its count, no-network view, pagination and progress, the top-news components and the two banner slots, inside a scroll view whose container holds the rows.
 */
public final class FragmentArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout topAdFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvArticleCount;

  @NonNull
  public final FrameLayout lfNoNetwork;

  @NonNull
  public final RecyclerView sectionRecycler;

  /**
   * The view with id pagination must be a PaginationWidget or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final PaginationWidget pagination;

  @NonNull
  public final FrameLayout bottomAdFrame;

  /**
   * One of two RecyclerView fields beside sectionRecycler; they are told apart only by id.
   */
  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull TextView toolbarTitle,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout container,
      @NonNull FrameLayout topAdFrame,
      @NonNull TextView titleText,
      @NonNull TextView tvArticleCount,
      @NonNull FrameLayout lfNoNetwork,
      @NonNull RecyclerView sectionRecycler,
      @NonNull PaginationWidget pagination,
      @NonNull FrameLayout bottomAdFrame,
      @NonNull RecyclerView homeRecycler,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.toolbarTitle = toolbarTitle;
    this.nestedScrollView = nestedScrollView;
    this.container = container;
    this.topAdFrame = topAdFrame;
    this.titleText = titleText;
    this.tvArticleCount = tvArticleCount;
    this.lfNoNetwork = lfNoNetwork;
    this.sectionRecycler = sectionRecycler;
    this.pagination = pagination;
    this.bottomAdFrame = bottomAdFrame;
    this.homeRecycler = homeRecycler;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the explicit addView below is the only attach and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break carries the failing id to the throw after the
    // block.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      id = R.id.nestedScrollView;
      // findChildViewById returns null rather than throwing, and the null check turns that into a
      // break.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.topAdFrame;
      FrameLayout topAdFrame = ViewBindings.findChildViewById(rootView, id);
      if (topAdFrame == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.tvArticleCount;
      TextView tvArticleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleCount == null) {
        break missingId;
      }
      id = R.id.lfNoNetwork;
      FrameLayout lfNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (lfNoNetwork == null) {
        break missingId;
      }
      id = R.id.sectionRecycler;
      RecyclerView sectionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecycler == null) {
        break missingId;
      }
      id = R.id.pagination;
      // The generic result is cast to PaginationWidget here, so a different view class under this
      // id fails with ClassCastException rather than the missing-id error.
      PaginationWidget pagination = ViewBindings.findChildViewById(rootView, id);
      if (pagination == null) {
        break missingId;
      }
      id = R.id.bottomAdFrame;
      FrameLayout bottomAdFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdFrame == null) {
        break missingId;
      }
      id = R.id.homeRecycler;
      RecyclerView homeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (homeRecycler == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Arguments follow constructor order. Swapping two of the same type, such as the two
      // RecyclerViews or the FrameLayouts, would still compile but bind the wrong views.
      return new FragmentArticleBinding((ConstraintLayout) rootView, tabLayout, viewPager, toolbarTitle, nestedScrollView, container, topAdFrame, titleText, tvArticleCount, lfNoNetwork, sectionRecycler, pagination, bottomAdFrame, homeRecycler, progressBar);
    }
    // Reached only through a break; id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

