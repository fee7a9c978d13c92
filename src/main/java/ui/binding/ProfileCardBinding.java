/*
 * Binds a CardView root and its menu views: icon and title pairs for four items plus the inner
 * container and the third and fourth item layouts. bind finds eleven children in a fixed order and
 * throws naming the first absent one; the constructor takes them in that same order, which differs
 * from the order the fields are declared in.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * View binding of layout_bottom_navigation: a card holding the row of up to four footer menu
 * items, each an icon over a title; the third and fourth items start hidden.
 */
public final class ProfileCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same object as rootView; the constructor assigns both from one argument.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout menuContainer;

  @NonNull
  public final AppCompatImageView firstMenuIcon;

  @NonNull
  public final AppCompatTextView firstMenuTitle;

  @NonNull
  public final AppCompatImageView secondMenuIcon;

  @NonNull
  public final AppCompatTextView secondMenuTitle;

  /**
   * Only the third and fourth items have their whole layout bound; the first two are reachable
   * only through their icon and title.
   */
  @NonNull
  public final ConstraintLayout thirdMenuItem;

  @NonNull
  public final AppCompatImageView thirdMenuIcon;

  @NonNull
  public final AppCompatTextView thirdMenuTitle;

  @NonNull
  public final ConstraintLayout fourthMenuItem;

  @NonNull
  public final AppCompatImageView fourthMenuIcon;

  @NonNull
  public final AppCompatTextView fourthMenuTitle;

  /**
   * Parameter order is firstMenuIcon, firstMenuTitle, secondMenuIcon, thirdMenuItem,
   * secondMenuTitle, menuContainer, thirdMenuIcon, thirdMenuTitle, fourthMenuIcon, fourthMenuItem,
   * fourthMenuTitle; swapping two arguments of the same type compiles but stores the wrong view.
   */
  public ProfileCardBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView firstMenuIcon, @NonNull AppCompatTextView firstMenuTitle,
      @NonNull AppCompatImageView secondMenuIcon, @NonNull ConstraintLayout thirdMenuItem,
      @NonNull AppCompatTextView secondMenuTitle, @NonNull ConstraintLayout menuContainer,
      @NonNull AppCompatImageView thirdMenuIcon,
      @NonNull AppCompatTextView thirdMenuTitle, @NonNull AppCompatImageView fourthMenuIcon,
      @NonNull ConstraintLayout fourthMenuItem, @NonNull AppCompatTextView fourthMenuTitle) {
    this.rootView = rootView;
    this.card = rootView;
    this.firstMenuIcon = firstMenuIcon;
    this.firstMenuTitle = firstMenuTitle;
    this.secondMenuIcon = secondMenuIcon;
    this.thirdMenuItem = thirdMenuItem;
    this.secondMenuTitle = secondMenuTitle;
    this.menuContainer = menuContainer;
    this.thirdMenuIcon = thirdMenuIcon;
    this.thirdMenuTitle = thirdMenuTitle;
    this.fourthMenuIcon = fourthMenuIcon;
    this.fourthMenuItem = fourthMenuItem;
    this.fourthMenuTitle = fourthMenuTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Works only on a tree that already exists; this class has no inflate method.
   */
  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstMenuIcon;
      AppCompatImageView firstMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstMenuIcon == null) {
        break missingId;
      }
      id = R.id.firstMenuTitle;
      AppCompatTextView firstMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstMenuTitle == null) {
        break missingId;
      }
      id = R.id.secondMenuIcon;
      AppCompatImageView secondMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondMenuIcon == null) {
        break missingId;
      }
      // thirdMenuItem is checked before secondMenuTitle, following the constructor order, so when
      // both are missing the message names thirdMenuItem.
      id = R.id.thirdMenuItem;
      ConstraintLayout thirdMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdMenuItem == null) {
        break missingId;
      }
      id = R.id.secondMenuTitle;
      AppCompatTextView secondMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondMenuTitle == null) {
        break missingId;
      }
      id = R.id.menuContainer;
      ConstraintLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }
      id = R.id.thirdMenuIcon;
      AppCompatImageView thirdMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdMenuIcon == null) {
        break missingId;
      }
      id = R.id.thirdMenuTitle;
      AppCompatTextView thirdMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdMenuTitle == null) {
        break missingId;
      }
      id = R.id.fourthMenuIcon;
      AppCompatImageView fourthMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthMenuIcon == null) {
        break missingId;
      }
      id = R.id.fourthMenuItem;
      ConstraintLayout fourthMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthMenuItem == null) {
        break missingId;
      }
      id = R.id.fourthMenuTitle;
      AppCompatTextView fourthMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (fourthMenuTitle == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the layout's top view is not a CardView.
      return new ProfileCardBinding((CardView) rootView, firstMenuIcon, firstMenuTitle,
          secondMenuIcon, thirdMenuItem, secondMenuTitle, menuContainer, thirdMenuIcon,
          thirdMenuTitle, fourthMenuIcon, fourthMenuItem, fourthMenuTitle);
    }
    // id holds the last lookup tried; for example with every view present but fourthMenuTitle the
    // message ends in id/fourthMenuTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
