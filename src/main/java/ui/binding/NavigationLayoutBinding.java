/*
 * Binds a drawer view whose root is a FrameLayout holding a NavigationView and four
 * AppCompatTextView children. Only bind is offered, so callers must already hold the inflated
 * drawer view. bind finds the five children in a fixed order and returns a binding only when all
 * are present. Otherwise it throws with the resource name of the first one missing.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;
import com.renvofen.mmtv.R;

/**
 * View binding of the drawer (layout layout_navigation): the menu that the hamburger-menu feed
 * fills, and the audio, radio and news-list buttons under it.
 */
public final class NavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final AppCompatTextView audioStreamButton;

  @NonNull
  public final AppCompatTextView radioStreamButton;

  @NonNull
  public final AppCompatTextView nrList;

  @NonNull
  public final AppCompatTextView nr;

  /**
   * Private, so the only source of instances is bind, after each child has been found.
   */
  private NavigationLayoutBinding(@NonNull FrameLayout rootView, @NonNull NavigationView navView,
      @NonNull AppCompatTextView audioStreamButton, @NonNull AppCompatTextView radioStreamButton,
      @NonNull AppCompatTextView nrList, @NonNull AppCompatTextView nr) {
    this.rootView = rootView;
    this.navView = navView;
    this.audioStreamButton = audioStreamButton;
    this.radioStreamButton = radioStreamButton;
    this.nrList = nrList;
    this.nr = nr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the missing child. If
    // radioStreamButton is absent, the message names it and not the buttons found before it.
    int id;
    missingId: {
      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }
      id = R.id.audioStreamButton;
      AppCompatTextView audioStreamButton = ViewBindings.findChildViewById(rootView, id);
      if (audioStreamButton == null) {
        break missingId;
      }
      id = R.id.radioStreamButton;
      AppCompatTextView radioStreamButton = ViewBindings.findChildViewById(rootView, id);
      if (radioStreamButton == null) {
        break missingId;
      }
      id = R.id.nrList;
      AppCompatTextView nrList = ViewBindings.findChildViewById(rootView, id);
      if (nrList == null) {
        break missingId;
      }
      id = R.id.nr;
      AppCompatTextView nr = ViewBindings.findChildViewById(rootView, id);
      if (nr == null) {
        break missingId;
      }
      // The cast requires the drawer root to be a FrameLayout, matching the type that getRoot
      // returns.
      return new NavigationLayoutBinding((FrameLayout) rootView, navView, audioStreamButton,
          radioStreamButton, nrList, nr);
    }
    // getResourceName turns the id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
