/*
 * Binds the category_card_one layout, which has three kinds of fields. Some are plain views and
 * lists; three leading rows are exposed as complete CategoryItemBinding objects. bind walks the
 * ids in a fixed order. For each row it first finds the row's root view, then immediately calls
 * CategoryItemBinding.bind on it, so the row's own children are checked at that point. The first
 * view that cannot be found, in this layout or inside a row, ends binding with a
 * NullPointerException naming that id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of a category card component (layout category_card_one): title, sub-menu row, three leading stories and the story list.
 */
public final class CategoryCardOneBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RecyclerView subMenuList;

  @NonNull
  public final View topDivider;

  /**
   * The first, second and third rows are each a full CategoryItemBinding. Their inner views are
   * reached through them, as in firstItem.title.
   */
  @NonNull
  public final CategoryItemBinding firstItem;

  @NonNull
  public final CategoryItemBinding secondItem;

  @NonNull
  public final CategoryItemBinding thirdItem;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RecyclerView contentList;

  private CategoryCardOneBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout background, @NonNull AppCompatTextView title, @NonNull RecyclerView subMenuList, @NonNull View topDivider, @NonNull CategoryItemBinding firstItem, @NonNull CategoryItemBinding secondItem, @NonNull CategoryItemBinding thirdItem, @NonNull View bottomDivider, @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.background = background;
    this.title = title;
    this.subMenuList = subMenuList;
    this.topDivider = topDivider;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.bottomDivider = bottomDivider;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryCardOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryCardOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the card's own root for bind. The parent is consulted only for layout
    // params.
    View root = inflater.inflate(R.layout.category_card_one, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryCardOneBinding bind(@NonNull View rootView) {
    // Set before every lookup in this method, so after a break it names the id that was absent
    // here. Failures inside a row are reported by that row's own bind instead.
    int id;
    missingId: {
      // Lookup order is background, title, subMenuList, topDivider, the three rows, bottomDivider,
      // contentList. Nothing after the first failure is searched.
      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.subMenuList;
      RecyclerView subMenuList = ViewBindings.findChildViewById(rootView, id);
      if (subMenuList == null) {
        break missingId;
      }
      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }
      id = R.id.firstItem;
      View firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      // Binds the row as soon as it is found. If the row lacks one of its own views, the nested
      // bind throws with that row's missing id, and secondItem and later are never looked up.
      CategoryItemBinding binding_firstItem = CategoryItemBinding.bind(firstItem);
      id = R.id.secondItem;
      View secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      // Same nested binding for the second row, run only if the first row bound fully.
      CategoryItemBinding binding_secondItem = CategoryItemBinding.bind(secondItem);
      id = R.id.thirdItem;
      View thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }
      // Third row is bound last among the rows. Only bottomDivider and contentList remain after
      // it.
      CategoryItemBinding binding_thirdItem = CategoryItemBinding.bind(thirdItem);
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }
      id = R.id.contentList;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }
      // Receives the three nested bindings rather than the raw row views, which is why the rows'
      // fields are already resolved.
      return new CategoryCardOneBinding((LinearLayout) rootView, background, title, subMenuList, topDivider, binding_firstItem, binding_secondItem, binding_thirdItem, bottomDivider, contentList);
    }
    // Turns the failed id from this method into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
