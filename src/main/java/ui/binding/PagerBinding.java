/*
 * Wraps the pager layout's LinearLayout root with its title, the previous and next image views, a
 * ViewPager2 and a RecyclerView. bind finds the five children in order and fails on the first
 * missing one; the private constructor means instances come only from bind, directly or through
 * the inflate overloads.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.renvofen.mmtv.R;

/**
 * View binding of the breaking-news component (layout pager): title, the story pager with its previous and next buttons, and the story list.
 */
public final class PagerBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot as the ViewBinding root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView previous;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatImageView next;

  @NonNull
  public final RecyclerView list;

  private PagerBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView title, @NonNull AppCompatImageView previous, @NonNull ViewPager2 pager, @NonNull AppCompatImageView next, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.previous = previous;
    this.pager = pager;
    this.next = next;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied afterwards by hand, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // previous and next are looked up with the pager between them, following the order the
      // constructor uses.
      id = R.id.previous;
      AppCompatImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.next;
      AppCompatImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      return new PagerBinding((LinearLayout) rootView, title, previous, pager, next, list);
    }
    // Reached only through a break, with id set to the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
