/*
 * Binds the carousel block, whose LinearLayout root holds a colour view, a title, a more button, a
 * RecyclerView and a TabLayout. Both inflate forms end in bind, the one-argument form passing no
 * parent. bind looks the five children up in order and builds the binding only when all are found.
 * It only exposes the views. Nothing here fills the list, links the tabs to it or handles the more
 * button, so that wiring is the caller's job.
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
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.R;

/**
 * View binding of the trending thumbnail carousel (layout scroll): title bar, colour strip, the carousel, its more button and the position tabs.
 */
public final class ScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View colorView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageView moreButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  private ScrollBinding(@NonNull LinearLayout rootView, @NonNull View colorView, @NonNull AppCompatTextView titleView, @NonNull AppCompatImageView moreButton, @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.titleView = titleView;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching. The returned root has no parent layout params
   * until it is added somewhere.
   */
  @NonNull
  public static ScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so it returns the carousel root. The explicit addView attaches it
   * only when asked, which then needs a non-null parent.
   */
  @NonNull
  public static ScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that failed. For example, a missing
    // tabLayout is reported after the first four children have been found.
    int id;
    missingId: {
      id = R.id.colorView;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.moreButton;
      AppCompatImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }
      // The list and the tabs are separate children found by id. This binding does not connect the
      // tabs to the list's scroll position.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout, matching the type that getRoot returns.
      return new ScrollBinding((LinearLayout) rootView, colorView, titleView, moreButton, recyclerView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
