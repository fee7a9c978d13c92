/*
 * Completes ArticleListBinding with the data-binding bookkeeping for a layout that has no
 * variables and no observable fields. The views arrive ready-made through the constructor; the
 * class only tracks a dirty flag that invalidateAll sets and executeBindings clears, and no view
 * is changed in either step.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

import androidx.databinding.DataBindingComponent;
import com.renvofen.mmtv.R;

public final class ArticleListBindingImpl extends ArticleListBinding  {

  /**
   * Maps view ids to slot numbers 1 to 19, filled once when the class loads.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.category_list_view_1, 1);
    sViewsWithIds.put(R.id.tabs, 2);
    sViewsWithIds.put(R.id.pager, 3);
    sViewsWithIds.put(R.id.scroll, 4);
    sViewsWithIds.put(R.id.loadingContainer, 5);
    sViewsWithIds.put(R.id.category_list_view_6, 6);
    sViewsWithIds.put(R.id.emptyText, 7);
    sViewsWithIds.put(R.id.category_list_view_8, 8);
    sViewsWithIds.put(R.id.errorText, 9);
    sViewsWithIds.put(R.id.category_list, 10);
    sViewsWithIds.put(R.id.pagination, 11);
    sViewsWithIds.put(R.id.toolbar, 12);
    sViewsWithIds.put(R.id.category_list_view_13, 13);
    sViewsWithIds.put(R.id.category_list_view_14, 14);
    sViewsWithIds.put(R.id.emptyContainer, 15);
    sViewsWithIds.put(R.id.category_secondary_list, 16);
    sViewsWithIds.put(R.id.progress, 17);
    sViewsWithIds.put(R.id.errorContainer, 18);
    sViewsWithIds.put(R.id.category_list_view_19, 19);
  }
  // dirty flag
  public long mDirtyFlags;
  /**
   * Replaces the flags with 0x2 rather than OR-ing, then schedules a rebind; the lock keeps this
   * write from racing with executeBindings clearing the flags.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Reports pending work while any flag bit is set; since the field starts at zero and the
   * constructor does not invalidate, this returns false until invalidateAll runs.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts every id and value by returning true while storing nothing.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }

  /**
   * Returns false: with a field count of 0 there is no observed object whose change could need a
   * rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Clearing the flags under the lock is the whole rebind, since no view depends on a variable.
   */
  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Passes every view straight to the parent; unlike the date picker binding it sets no root tag
   * and does not call invalidateAll.
   */
  public ArticleListBindingImpl(DataBindingComponent bindingComponent, View root,
      FrameLayout loadingContainer, FrameLayout emptyContainer, AppCompatTextView emptyText,
      FrameLayout errorContainer, AppCompatTextView errorText, ConstraintLayout toolbar,
      PaginationWidget pagination, ProgressBar progress, RecyclerView list,
      RecyclerView secondaryList, NestedScrollView scroll, TabLayout tabs, ViewPager2 pager,
      ConstraintLayout header, AppCompatTextView titleText, LottieAnimationView lottie,
      FrameLayout loadingOverlay, FrameLayout adLayout, FrameLayout adLayoutTopNews) {
    super(bindingComponent, root, loadingContainer, emptyContainer, emptyText, errorContainer, errorText,
        toolbar, pagination, progress, list, secondaryList, scroll, tabs, pager, header, titleText,
        lottie, loadingOverlay, adLayout, adLayoutTopNews);
  }
}
