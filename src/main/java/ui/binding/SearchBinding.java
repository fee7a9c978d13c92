/*
 * Defines the data-binding contract for the fragment_search layout: twenty-one view fields, a
 * nested ToolbarBinding and a SearchFragment view model that the concrete class sets. inflate
 * creates the tree unattached and calls bind, which finds twenty-one children by id, uses the root
 * itself as the root field, and builds SearchFragmentBindingImpl from them. The fields are final
 * and filled only by the constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.renvofen.mmtv.R;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

import app.fragment.collectors.SearchFragment;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  /**
   * Holds the model for the implementation's bindings; this class has no getter and only declares
   * setViewModel.
   */
  public SearchFragment mViewModel;

  /**
   * Set to the root view itself by bind, not found by id.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Built by ToolbarBinding.bind from the view under R.id.toolbarBinding, so it is a nested
   * binding rather than a view.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final PaginationWidget pagination;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final RecyclerView tertiaryList;

  @NonNull
  public final ChipGroup chips;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final AppCompatImageView clearButton;

  @NonNull
  public final AppCompatEditText searchField;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final LinearLayout topNewsLayout;

  @NonNull
  public final LinearLayout trendingLayout;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final AppCompatImageView filterButton;

  static {
    DEFAULT_VALUE = 0;
  }

  public SearchBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout root, AppCompatTextView title, ToolbarBinding toolbarBinding,
      AppCompatTextView subtitle, FrameLayout container, AppCompatTextView hint,
      ConstraintLayout contentView, PaginationWidget pagination, ProgressBar progress,
      RecyclerView list, RecyclerView secondaryList, RecyclerView tertiaryList, ChipGroup chips,
      AppCompatTextView emptyText, NestedScrollView scroll, AppCompatImageView clearButton,
      AppCompatEditText searchField, AppCompatTextView errorText, LinearLayout topNewsLayout,
      LinearLayout trendingLayout, FrameLayout adLayout, AppCompatImageView filterButton) {
    // The 1 registers one observable field slot for the implementation to track.
    super(_bindingComponent, _root, 1);
    this.root = root;
    this.title = title;
    this.toolbarBinding = toolbarBinding;
    this.subtitle = subtitle;
    this.container = container;
    this.hint = hint;
    this.contentView = contentView;
    this.pagination = pagination;
    this.progress = progress;
    this.list = list;
    this.secondaryList = secondaryList;
    this.tertiaryList = tertiaryList;
    this.chips = chips;
    this.emptyText = emptyText;
    this.scroll = scroll;
    this.clearButton = clearButton;
    this.searchField = searchField;
    this.errorText = errorText;
    this.topNewsLayout = topNewsLayout;
    this.trendingLayout = trendingLayout;
    this.adLayout = adLayout;
    this.filterButton = filterButton;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up by id; a view missing from the layout throws, naming its id. The layout's
   * top FrameLayout is the root view.
   */
  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Index i of this array must line up with views[i] in the constructor call below; for example
    // views[1] is the toolbarBinding view and views[20] the filterButton view.
    int[] ids = {
        R.id.title, R.id.toolbarBinding, R.id.subtitle, R.id.container, R.id.hint,
        R.id.contentView, R.id.pagination, R.id.progress, R.id.list, R.id.secondaryList,
        R.id.tertiaryList, R.id.chips, R.id.emptyText, R.id.scroll, R.id.clearButton,
        R.id.searchField, R.id.errorText, R.id.topNewsLayout, R.id.trendingLayout, R.id.adLayout,
        R.id.filterButton
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Stops at the first absent id; with R.id.hint missing, views 0 to 3 are found and the loop
      // throws at i = 4.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Argument order follows the abstract constructor: root first, then views 0 to 20, with
    // views[1] passed through ToolbarBinding.bind; a view of the wrong class at any index throws
    // ClassCastException.
    return new SearchFragmentBindingImpl(null, rootView, (FrameLayout) rootView,
        (AppCompatTextView) views[0], ToolbarBinding.bind(views[1]), (AppCompatTextView) views[2],
        (FrameLayout) views[3], (AppCompatTextView) views[4], (ConstraintLayout) views[5],
        (PaginationWidget) views[6], (ProgressBar) views[7], (RecyclerView) views[8],
        (RecyclerView) views[9], (RecyclerView) views[10], (ChipGroup) views[11],
        (AppCompatTextView) views[12], (NestedScrollView) views[13],
        (AppCompatImageView) views[14], (AppCompatEditText) views[15],
        (AppCompatTextView) views[16], (LinearLayout) views[17], (LinearLayout) views[18],
        (FrameLayout) views[19], (AppCompatImageView) views[20]);
  }

  /**
   * Implemented by the concrete binding returned from bind.
   */
  public abstract void setViewModel(@Nullable SearchFragment viewModel);

}
