/*
 * Keeps pending binding work in a single long, read and written under the instance's monitor.
 * setViewModel sets bit 0x1 and invalidateAll writes 0x2, and both request a rebind.
 * executeBindings applies nothing to the views and only clears the field, so hasPendingBindings
 * reports true from any invalidation until the next executeBindings.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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

/**
 * The search screen's binding; its one variable is the screen itself, which the layout binds to
 * nothing, so setting it only schedules a rebind.
 */
public final class SearchFragmentBindingImpl extends SearchBinding {
  // dirty flag
  public long mDirtyFlags;

  public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      FrameLayout rootFrame, AppCompatTextView title, ToolbarBinding toolbarBinding,
      AppCompatTextView subtitle, FrameLayout container, AppCompatTextView hint,
      ConstraintLayout contentView, PaginationWidget pagination, ProgressBar progress,
      RecyclerView list, RecyclerView secondaryList, RecyclerView tertiaryList, ChipGroup chips,
      AppCompatTextView emptyText, NestedScrollView scroll, AppCompatImageView clearButton,
      AppCompatEditText searchField, AppCompatTextView errorText, LinearLayout topNewsLayout,
      LinearLayout trendingLayout, FrameLayout adLayout, AppCompatImageView filterButton) {
    super(bindingComponent, root, rootFrame, title, toolbarBinding, subtitle, container, hint,
        contentView, pagination, progress, list, secondaryList, tertiaryList, chips, emptyText,
        scroll, clearButton, searchField, errorText, topNewsLayout, trendingLayout, adLayout,
        filterButton);
    // Called once at construction, so a rebind is pending from the start and hasPendingBindings is
    // true until executeBindings first runs.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a 0x1 bit left by setViewModel is dropped. Both values are
      // nonzero, so either way a rebind stays pending.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * variableId is not checked. Any SearchFragment becomes the view model whatever id comes with
   * it, and any other object, including null, is refused with false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof SearchFragment) {
      setViewModel((SearchFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(@Nullable SearchFragment viewModel) {
    // The field is written outside the lock, and only the dirty flags are guarded.
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  /**
   * Nothing is observed, so a change to a field never marks the binding dirty or triggers a
   * rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Clearing to zero is the whole binding pass. After it, hasPendingBindings returns false until
    // the next invalidation.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
