/*
 * Binds the refresh_list layout's LinearLayout root to a frame container, an icon, a text view
 * stored as progress, a RecyclerView stored as refreshLayout, a nested FirstHeroInnerBinding
 * stored as scroll, and a final RecyclerView. bind checks the children in that order and throws
 * naming the first missing one; instances come only from bind since the constructor is private.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of the hero-slide component (layout refresh_list): title with its icon, sub-menu row, the slide card and the list of the remaining stories.
 */
public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView progress;

  /**
   * One of two RecyclerViews; list is the other, found under R.id.list.
   */
  @NonNull
  public final RecyclerView refreshLayout;

  /**
   * A nested binding over the view found under R.id.scroll, not the view itself; its children are
   * reached through its fields.
   */
  @NonNull
  public final FirstHeroInnerBinding scroll;

  @NonNull
  public final RecyclerView list;

  private RefreshListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView progress, @NonNull RecyclerView refreshLayout, @NonNull FirstHeroInnerBinding scroll, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.progress = progress;
    this.refreshLayout = refreshLayout;
    this.scroll = scroll;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.progress;
      AppCompatTextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.refreshLayout;
      RecyclerView refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.scroll;
      View scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }
      // Built as soon as the scroll view is found, ahead of the list lookup.
      FirstHeroInnerBinding binding_scroll = FirstHeroInnerBinding.bind(scroll);
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // Casting the root throws ClassCastException when it is not a LinearLayout.
      return new RefreshListBinding((LinearLayout) rootView, container, icon, progress, refreshLayout, binding_scroll, list);
    }
    // id still names the failed lookup, so the message points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
