package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Two constructors accept different view types for the same fields, which is why several fields
 * are typed as Object, View or ViewGroup.
 */
public final class RefreshListBinding{

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Here refreshLayout is a RecyclerView and scroll a nested binding, so code reading them must
   * not assume swipe-refresh or scroll views.
   */
  public RefreshListBinding(ConstraintLayout root, AppCompatImageView icon, ConstraintLayout container, RecyclerView list, RecyclerView refreshLayout, FirstHeroInnerBinding scroll, AppCompatTextView progress) {
    this.rootView=root;
    this.icon=icon;
    this.list=list;
    this.refreshLayout=refreshLayout;
    this.scroll=scroll;
    this.progress=progress;
    this.container=container;
  }

  /**
   * In this form container and refreshLayout are both SwipeRefreshLayouts and progress is a
   * ProgressBar.
   */
  public RefreshListBinding(SwipeRefreshLayout container, AppCompatImageView icon, SwipeRefreshLayout refreshLayout, NestedScrollView scroll, ConstraintLayout rootView, ProgressBar progressBar, RecyclerView list) {
      this.refreshLayout=refreshLayout;
    this.icon=icon;
    this.list=list;
    this.scroll=scroll;
    this.rootView=rootView;
    this.progress=progressBar;
    this.container=container;
  }

  public final Object scroll;
  public final View progress;
  public final ViewGroup container;
  public final ViewGroup refreshLayout;
}
