/*
 * Collects typed references to the eighteen child views of a tag_list tree under a
 * ConstraintLayout root, from the tab strip and pager through the header views, state panels and
 * lists to the progress bar. inflate creates the tree from R.layout.tag_list and passes it to
 * bind. bind looks up every child in a fixed order, stops at the first one that is missing and
 * reports it, and otherwise passes all of them to the private constructor. Each field is final and
 * points into the one tree it was bound from; the holder keeps no other state.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * View binding of the tag and author listing (layout tag_list): the menu tabs and pager, the header for a tag or an author, the result list with its loading, error, empty and pagination views, the top-news components and the two banner slots.
 */
public final class TagListBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, as the ViewBinding contract expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView textViewTagHeader;

  @NonNull
  public final LinearLayout authorHeader;

  @NonNull
  public final ImageView imgStories;

  @NonNull
  public final TextView authorDetails;

  @NonNull
  public final TextView searchCount;

  @NonNull
  public final FrameLayout shimmerLoading;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final FrameLayout noDataLayout;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  /**
   * A project-specific view class. The layout must use it, or a subclass, for the paginationWidget
   * id, since the assignment in bind fails otherwise.
   */
  @NonNull
  public final PaginationWidget paginationWidget;

  @NonNull
  public final FrameLayout adLayoutTopNews;

  @NonNull
  public final RecyclerView componentRecyclerView;

  @NonNull
  public final ProgressBar progress;

  /**
   * Eighteen child parameters follow the root, in the order bind supplies them. Five are
   * FrameLayout and several share TextView or RecyclerView, so only their position decides which
   * view lands in which field; the compiler cannot catch a swap.
   */
  private TagListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout adLayout,
      @NonNull TextView titleText,
      @NonNull TextView textViewTagHeader,
      @NonNull LinearLayout authorHeader,
      @NonNull ImageView imgStories,
      @NonNull TextView authorDetails,
      @NonNull TextView searchCount,
      @NonNull FrameLayout shimmerLoading,
      @NonNull FrameLayout errorLayout,
      @NonNull FrameLayout noDataLayout,
      @NonNull RecyclerView tagsRecyclerView,
      @NonNull PaginationWidget paginationWidget,
      @NonNull FrameLayout adLayoutTopNews,
      @NonNull RecyclerView componentRecyclerView,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.scrollView = scrollView;
    this.adLayout = adLayout;
    this.titleText = titleText;
    this.textViewTagHeader = textViewTagHeader;
    this.authorHeader = authorHeader;
    this.imgStories = imgStories;
    this.authorDetails = authorDetails;
    this.searchCount = searchCount;
    this.shimmerLoading = shimmerLoading;
    this.errorLayout = errorLayout;
    this.noDataLayout = noDataLayout;
    this.tagsRecyclerView = tagsRecyclerView;
    this.paginationWidget = paginationWidget;
    this.adLayoutTopNews = adLayoutTopNews;
    this.componentRecyclerView = componentRecyclerView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent when one is given so the root's layout attributes take effect,
    // but never attached by the inflater itself.
    View root = inflater.inflate(R.layout.tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagListBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names exactly the child that was
    // not found. The order of checks decides which view is reported when several are absent: with
    // both errorLayout and progress missing, errorLayout is reported and progress is never
    // searched for.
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
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.textViewTagHeader;
      TextView textViewTagHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagHeader == null) {
        break missingId;
      }
      id = R.id.authorHeader;
      LinearLayout authorHeader = ViewBindings.findChildViewById(rootView, id);
      if (authorHeader == null) {
        break missingId;
      }
      id = R.id.imgStories;
      ImageView imgStories = ViewBindings.findChildViewById(rootView, id);
      if (imgStories == null) {
        break missingId;
      }
      id = R.id.authorDetails;
      TextView authorDetails = ViewBindings.findChildViewById(rootView, id);
      if (authorDetails == null) {
        break missingId;
      }
      id = R.id.searchCount;
      TextView searchCount = ViewBindings.findChildViewById(rootView, id);
      if (searchCount == null) {
        break missingId;
      }
      id = R.id.shimmerLoading;
      FrameLayout shimmerLoading = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoading == null) {
        break missingId;
      }
      id = R.id.errorLayout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      id = R.id.noDataLayout;
      FrameLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      id = R.id.tagsRecyclerView;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }
      // The found view is returned as PaginationWidget. A different view class under this id
      // throws ClassCastException on the assignment rather than breaking out.
      id = R.id.paginationWidget;
      PaginationWidget paginationWidget = ViewBindings.findChildViewById(rootView, id);
      if (paginationWidget == null) {
        break missingId;
      }
      id = R.id.adLayoutTopNews;
      FrameLayout adLayoutTopNews = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutTopNews == null) {
        break missingId;
      }
      id = R.id.componentRecyclerView;
      RecyclerView componentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (componentRecyclerView == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // All eighteen lookups have succeeded here; the cast requires the root element of tag_list
      // to be a ConstraintLayout.
      return new TagListBinding((ConstraintLayout) rootView, tabLayout, viewPager, scrollView, adLayout, titleText, textViewTagHeader, authorHeader, imgStories, authorDetails, searchCount, shimmerLoading, errorLayout, noDataLayout, tagsRecyclerView, paginationWidget, adLayoutTopNews, componentRecyclerView, progress);
    }
    // The message is built from the resource name, e.g. one ending in id/searchCount when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

