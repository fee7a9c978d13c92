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

public final class ArticleListBindingImpl extends ArticleListBinding  {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to binding slots 1 through 19; slot 0 is the root.
    sViewsWithIds.put(2131362268, 1);
    sViewsWithIds.put(2131362759, 2);
    sViewsWithIds.put(2131362902, 3);
    sViewsWithIds.put(2131362641, 4);
    sViewsWithIds.put(2131361898, 5);
    sViewsWithIds.put(2131362390, 6);
    sViewsWithIds.put(2131362280, 7);
    sViewsWithIds.put(2131362391, 8);
    sViewsWithIds.put(2131362521, 9);
    sViewsWithIds.put(2131362607, 10);
    sViewsWithIds.put(2131362553, 11);
    sViewsWithIds.put(2131362522, 12);
    sViewsWithIds.put(2131362523, 13);
    sViewsWithIds.put(2131362524, 14);
    sViewsWithIds.put(2131361900, 15);
    sViewsWithIds.put(2131362610, 16);
    sViewsWithIds.put(2131362587, 17);
    sViewsWithIds.put(2131362409, 18);
    sViewsWithIds.put(2131362590, 19);
  }
  // dirty flag
  public long mDirtyFlags;
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Sets a pending bit only so hasPendingBindings reports true until the next
        // executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Nothing is bound here, so executing only clears the pending flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  public ArticleListBindingImpl(DataBindingComponent bindingComponent, View root,
      FrameLayout loadingContainer, FrameLayout emptyContainer, AppCompatTextView emptyText,
      FrameLayout errorContainer, AppCompatTextView errorText, ConstraintLayout toolbar,
      PaginationWidget pagination, ProgressBar progress, RecyclerView list,
      RecyclerView secondaryList, NestedScrollView scroll, TabLayout tabs, ViewPager2 pager,
      ConstraintLayout header, AppCompatTextView titleText, LottieAnimationView lottie,
      FrameLayout loadingOverlay, FrameLayout adLayout, FrameLayout adLayoutTopNews) {
    // Passes every view straight to the base class; there are no callbacks or variables to set up.
    super(bindingComponent, root, loadingContainer, emptyContainer, emptyText, errorContainer, errorText,
        toolbar, pagination, progress, list, secondaryList, scroll, tabs, pager, header, titleText,
        lottie, loadingOverlay, adLayout, adLayoutTopNews);
  }
}
