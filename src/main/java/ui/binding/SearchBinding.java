package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

import app.fragment.collectors.SearchFragment;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Search screen binding; mViewModel is assigned through setViewModel in the subclass.
 */
public abstract class SearchBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public SearchFragment mViewModel;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatTextView title;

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

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Eighteen views stored in order; several share a type, such as the three lists and the text
   * views, so the compiler will not catch a swap.
   */
  public SearchBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout root, AppCompatTextView title, ToolbarBinding toolbarBinding,
      AppCompatTextView subtitle, FrameLayout container, AppCompatTextView hint,
      ConstraintLayout contentView, PaginationWidget pagination, ProgressBar progress,
      RecyclerView list, RecyclerView secondaryList, RecyclerView tertiaryList, ChipGroup chips,
      AppCompatTextView emptyText, NestedScrollView scroll, AppCompatImageView clearButton,
      AppCompatEditText searchField, AppCompatTextView errorText) {
    // One observable field, unlike the other bindings here, which pass zero.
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
  }

  public abstract void setViewModel(@Nullable SearchFragment viewModel);

}
