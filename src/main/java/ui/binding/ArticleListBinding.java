/*
 * Holds typed references to the nineteen views of the fragment_category_list layout for a
 * data-bound screen with no variables. inflate builds the view tree unattached and hands it to
 * bind, which finds each view by id and returns an ArticleListBindingImpl; the constructor here
 * only stores what it is given. Callers reach the loading, empty, error, list, tab, pager and ad
 * views through the public final fields, which are set once and never reassigned.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.R;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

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

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final FrameLayout adLayoutTopNews;

  static {
    DEFAULT_VALUE = 0;
  }

  public ArticleListBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout loadingContainer, FrameLayout emptyContainer, AppCompatTextView emptyText,
      FrameLayout errorContainer, AppCompatTextView errorText, ConstraintLayout toolbar,
      PaginationWidget pagination, ProgressBar progress, RecyclerView list,
      RecyclerView secondaryList, NestedScrollView scroll, TabLayout tabs, ViewPager2 pager,
      ConstraintLayout header, AppCompatTextView titleText, LottieAnimationView lottie,
      FrameLayout loadingOverlay, FrameLayout adLayout, FrameLayout adLayoutTopNews) {
    // The trailing 0 tells ViewDataBinding this layout has no observable fields to watch, which is
    // why the subclass's onFieldChange has nothing to handle.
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
    this.header = header;
    this.titleText = titleText;
    this.lottie = lottie;
    this.loadingOverlay = loadingOverlay;
    this.adLayout = adLayout;
    this.adLayoutTopNews = adLayoutTopNews;
  }

  @NonNull
  public static ArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent's layout params apply without adding the
    // view; the root is added below only when asked. With attachToParent true, parent must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up by id; a view missing from the layout throws, naming its id.
   */
  @NonNull
  public static ArticleListBinding bind(@NonNull View rootView) {
    // The order of ids matches the order of the constructor's view parameters, so views[i] is cast
    // to the type expected at position i; reordering one list without the other puts views in the
    // wrong fields or throws ClassCastException.
    int[] ids = {
        R.id.loadingContainer, R.id.emptyContainer, R.id.emptyText, R.id.errorContainer,
        R.id.errorText, R.id.toolbar, R.id.pagination, R.id.progress, R.id.list,
        R.id.secondaryList, R.id.scroll, R.id.tabs, R.id.pager, R.id.header, R.id.titleText,
        R.id.lottie, R.id.loadingOverlay, R.id.adLayout, R.id.adLayoutTopNews
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The lookup stops at the first missing view in array order. For example, if the layout
      // lacks R.id.list, the loop finds the first eight views, then at i = 8 throws with a message
      // built from getResourceName, which has the package:id/list form.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The concrete binding is returned under the abstract type; each cast here throws
    // ClassCastException if the view under that id has a different class.
    return new ArticleListBindingImpl(null, rootView,
        (FrameLayout) views[0], (FrameLayout) views[1], (AppCompatTextView) views[2],
        (FrameLayout) views[3], (AppCompatTextView) views[4], (ConstraintLayout) views[5],
        (PaginationWidget) views[6], (ProgressBar) views[7], (RecyclerView) views[8],
        (RecyclerView) views[9], (NestedScrollView) views[10], (TabLayout) views[11],
        (ViewPager2) views[12], (ConstraintLayout) views[13], (AppCompatTextView) views[14],
        (LottieAnimationView) views[15], (FrameLayout) views[16], (FrameLayout) views[17],
        (FrameLayout) views[18]);
  }

}
