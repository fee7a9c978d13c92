package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the list screen's loading, empty and error containers plus lists, tabs and pager; no
 * variables are bound.
 */
public abstract class ArticleListBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final FrameLayout errorContainer;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final PaginationWidget pagination;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Arguments map one-to-one to fields in declaration order; a swap between same-typed views, such
   * as the two lists, would compile silently.
   */
  public ArticleListBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout loadingContainer, FrameLayout emptyContainer, AppCompatTextView emptyText,
      FrameLayout errorContainer, AppCompatTextView errorText, ConstraintLayout toolbar,
      PaginationWidget pagination, ProgressBar progress, RecyclerView list,
      RecyclerView secondaryList, NestedScrollView scroll, TabLayout tabs, ViewPager2 pager) {
    // Zero observable fields: nothing in this layout triggers a rebind by itself.
    super(_bindingComponent, _root, 0);
    this.loadingContainer = loadingContainer;
    this.emptyContainer = emptyContainer;
    this.emptyText = emptyText;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.toolbar = toolbar;
    this.pagination = pagination;
    this.progress = progress;
    this.list = list;
    this.secondaryList = secondaryList;
    this.scroll = scroll;
    this.tabs = tabs;
    this.pager = pager;
  }

}
