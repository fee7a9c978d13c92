package ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of fragment_articles: the category tabs with their pager (fragment, activityComponent) and
 * the article pager (activityRetainedComponent). The field names follow the layout's ids.
 */
public final class FragmentArticlesBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager2 fragment;

  @NonNull
  public final TabLayout activityComponent;

  @NonNull
  public final ViewPager2 activityRetainedComponent;

  /**
   * Stores the views as given, with no lookup and no null check. The caller passes the four views
   * of fragment_articles in this order, the category pager before its tabs.
   */
  public FragmentArticlesBinding(@NonNull ConstraintLayout root, @NonNull ViewPager2 fragment,
      @NonNull TabLayout activityComponent, @NonNull ViewPager2 activityRetainedComponent) {
    this.root = root;
    this.fragment = fragment;
    this.activityComponent = activityComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
