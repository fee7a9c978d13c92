/*
 * Binds the views of the browse_more layout to final fields: a title text, two RecyclerViews, a
 * panel view and an icon. inflate builds the tree from the layout and passes its root to bind.
 * bind finds the five children in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. This class offers only the three-argument inflate, so a caller always states
 * the parent and whether to attach.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * View binding of the browse-more row (layout browse_more): its title with the panel and icon
 * beside it, the sub-menu list and the list of stories.
 */
public final class BrowseMoreBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final RecyclerView subMenuView;

  @NonNull
  public final RecyclerView contentView;

  /**
   * Declared as a plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View panelView;

  @NonNull
  public final AppCompatImageView iconView;

  private BrowseMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleView, @NonNull RecyclerView subMenuView,
      @NonNull RecyclerView contentView, @NonNull View panelView,
      @NonNull AppCompatImageView iconView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subMenuView = subMenuView;
    this.contentView = contentView;
    this.panelView = panelView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the layout's own root as the returned view. The parent only lends its
    // layout params here.
    View root = inflater.inflate(R.layout.browse_more, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseMoreBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after an early break it holds the id that failed.
    int id;
    missingId: {
      // Order of lookups: titleView, subMenuView, contentView, panelView, iconView. Lookup stops
      // at the first absent view.
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.subMenuView;
      RecyclerView subMenuView = ViewBindings.findChildViewById(rootView, id);
      if (subMenuView == null) {
        break missingId;
      }
      id = R.id.contentView;
      RecyclerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.panelView;
      View panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      // Built only after all five views were found.
      return new BrowseMoreBinding((ConstraintLayout) rootView, titleView, subMenuView,
          contentView, panelView, iconView);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
