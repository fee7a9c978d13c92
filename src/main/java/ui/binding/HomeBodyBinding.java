/*
 * Wraps an already inflated layout_home_header whose root is an AppBarLayout. It gives typed
 * access to two image views, three header menu entries each made of a layout, icon and text, the
 * sign-in entry and the tab strip. No inflate method is declared, so bind is the only way in. It
 * takes the root as appBarLayout by cast, resolves fifteen child ids in order, and throws a
 * NullPointerException for the first one absent.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.R;

/**
 * View binding of the home header (layout layout_home_header): the logo, the drawer button, up to
 * three header menu items, the sign-in button and the top menu tabs.
 */
public final class HomeBodyBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same instance as rootView, taken by cast in bind.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The view with id toolbarLayout must be an AppCompatImageView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView toolbarLayout;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Slots 1, 2 and 3 are separate fields rather than an array. Code that handles them by position
   * must pick the matching layout, icon and text fields itself, and all three slots must exist in
   * the layout for bind to succeed.
   */
  @NonNull
  public final LinearLayout headerMenuLayout1;

  @NonNull
  public final AppCompatImageView headerMenuIcon1;

  @NonNull
  public final AppCompatTextView headerMenuText1;

  @NonNull
  public final LinearLayout headerMenuLayout2;

  @NonNull
  public final AppCompatImageView headerMenuIcon2;

  @NonNull
  public final AppCompatTextView headerMenuText2;

  @NonNull
  public final LinearLayout headerMenuLayout3;

  @NonNull
  public final AppCompatImageView headerMenuIcon3;

  @NonNull
  public final AppCompatTextView headerMenuText3;

  /**
   * The sign-in entry mirrors a menu slot: a LinearLayout with its own image and text fields.
   */
  @NonNull
  public final LinearLayout signinLayout;

  @NonNull
  public final AppCompatImageView signinImg;

  @NonNull
  public final AppCompatTextView signinText;

  /**
   * Resolved last in bind, so its absence is reported only when every earlier id was found.
   */
  @NonNull
  public final TabLayout tabLayout;

  private HomeBodyBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView toolbarLayout, @NonNull AppCompatImageView ivLogo,
      @NonNull LinearLayout headerMenuLayout1, @NonNull AppCompatImageView headerMenuIcon1,
      @NonNull AppCompatTextView headerMenuText1, @NonNull LinearLayout headerMenuLayout2,
      @NonNull AppCompatImageView headerMenuIcon2, @NonNull AppCompatTextView headerMenuText2,
      @NonNull LinearLayout headerMenuLayout3, @NonNull AppCompatImageView headerMenuIcon3,
      @NonNull AppCompatTextView headerMenuText3, @NonNull LinearLayout signinLayout,
      @NonNull AppCompatImageView signinImg, @NonNull AppCompatTextView signinText,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.ivLogo = ivLogo;
    this.headerMenuLayout1 = headerMenuLayout1;
    this.headerMenuIcon1 = headerMenuIcon1;
    this.headerMenuText1 = headerMenuText1;
    this.headerMenuLayout2 = headerMenuLayout2;
    this.headerMenuIcon2 = headerMenuIcon2;
    this.headerMenuText2 = headerMenuText2;
    this.headerMenuLayout3 = headerMenuLayout3;
    this.headerMenuIcon3 = headerMenuIcon3;
    this.headerMenuText3 = headerMenuText3;
    this.signinLayout = signinLayout;
    this.signinImg = signinImg;
    this.signinText = signinText;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Since only bind is declared, the header tree must already be inflated by other code and its
   * root passed in here.
   */
  @NonNull
  public static HomeBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up because findChildViewById does not match the root itself. A
      // root that is not an AppBarLayout throws ClassCastException before any child lookup.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;
      id = R.id.toolbarLayout;
      AppCompatImageView toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }
      // Menu slots are checked 1 to 3, each as layout, then icon, then text. The first missing
      // piece in that order is the one reported.
      id = R.id.headerMenuLayout1;
      LinearLayout headerMenuLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuLayout1 == null) {
        break missingId;
      }
      id = R.id.headerMenuIcon1;
      AppCompatImageView headerMenuIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuIcon1 == null) {
        break missingId;
      }
      id = R.id.headerMenuText1;
      AppCompatTextView headerMenuText1 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuText1 == null) {
        break missingId;
      }
      id = R.id.headerMenuLayout2;
      LinearLayout headerMenuLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuLayout2 == null) {
        break missingId;
      }
      id = R.id.headerMenuIcon2;
      AppCompatImageView headerMenuIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuIcon2 == null) {
        break missingId;
      }
      id = R.id.headerMenuText2;
      AppCompatTextView headerMenuText2 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuText2 == null) {
        break missingId;
      }
      id = R.id.headerMenuLayout3;
      LinearLayout headerMenuLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuLayout3 == null) {
        break missingId;
      }
      id = R.id.headerMenuIcon3;
      AppCompatImageView headerMenuIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuIcon3 == null) {
        break missingId;
      }
      id = R.id.headerMenuText3;
      AppCompatTextView headerMenuText3 = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuText3 == null) {
        break missingId;
      }
      // The sign-in views are checked after all menu slots, in the order layout, image, text.
      id = R.id.signinLayout;
      LinearLayout signinLayout = ViewBindings.findChildViewById(rootView, id);
      if (signinLayout == null) {
        break missingId;
      }
      id = R.id.signinImg;
      AppCompatImageView signinImg = ViewBindings.findChildViewById(rootView, id);
      if (signinImg == null) {
        break missingId;
      }
      id = R.id.signinText;
      AppCompatTextView signinText = ViewBindings.findChildViewById(rootView, id);
      if (signinText == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // Argument order must match the constructor. The many same-typed neighbours (image views,
      // text views, linear layouts) would compile if swapped but bind the wrong views.
      return new HomeBodyBinding((AppBarLayout) rootView, appBarLayout, toolbarLayout, ivLogo,
          headerMenuLayout1, headerMenuIcon1, headerMenuText1, headerMenuLayout2, headerMenuIcon2,
          headerMenuText2, headerMenuLayout3, headerMenuIcon3, headerMenuText3, signinLayout,
          signinImg, signinText, tabLayout);
    }
    // Reached only through a break; id still holds the id whose lookup failed, which
    // getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
