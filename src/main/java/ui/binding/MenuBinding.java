/*
 * Binds a menu block whose LinearLayout root holds a title, a nested first-entry block and a
 * RecyclerView. bind first resolves the title, then the nested block's root, which it hands to
 * MenuFirstItemBinding.bind to get a child binding, and then the list. The one-argument inflate
 * delegates with no parent and no attaching, so both inflate forms end in the same bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of a menu component (layout menu): its title, the featured first entry and the list of the others.
 */
public final class MenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final MenuFirstItemBinding firstItem;

  @NonNull
  public final RecyclerView list;

  private MenuBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView title, @NonNull MenuFirstItemBinding firstItem, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.firstItem = firstItem;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container until something adds it to
   * one.
   */
  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.firstItem;
      View firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      // The nested bind runs before the list lookup. A nested block that lacks its own image or
      // title therefore throws from MenuFirstItemBinding with that child's id, even if the list
      // here is missing too.
      MenuFirstItemBinding binding_firstItem = MenuFirstItemBinding.bind(firstItem);
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout. The nested binding is stored, not the raw
      // firstItem view.
      return new MenuBinding((LinearLayout) rootView, title, binding_firstItem, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
