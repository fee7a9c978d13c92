/*
 * Holds five views of a header behind two constructors; inflate and bind go through content_header
 * and the second one. Three fields are typed View so they can take a layout, a navigation view or
 * a text view, depending on which constructor ran.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.renvofen.mmtv.R;

public final class HeaderBinding {
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final View banner;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final View menuIcon;

  @NonNull
  public final View navigationView;

  /**
   * Takes four image views and a NavigationView and stores each in the field of the same name.
   */
  public HeaderBinding(@NonNull AppCompatImageView avatar, @NonNull AppCompatImageView banner,
                       @NonNull AppCompatImageView logo, @NonNull AppCompatImageView menuIcon,
                       @NonNull NavigationView navigationView) {
    this.avatar = avatar;
    this.banner = banner;
    this.logo = logo;
    this.menuIcon = menuIcon;
    this.navigationView = navigationView;
  }

    public HeaderBinding(ConstraintLayout root, ShapeableImageView toolbar, AppCompatTextView title, AppCompatTextView subtitle, AppCompatImageView gridviewOne) {
    // banner holds the root layout, logo the ShapeableImageView, menuIcon the title text view,
    // navigationView the subtitle text view and avatar the gridviewOne image.
    this.banner=root;
    this.logo=toolbar;
    this.menuIcon=title;
    this.navigationView=subtitle;
    this.avatar=gridviewOne;
    }

  /**
   * Inflates the content card layout (content_header), whose views fill the fields through the
   * second constructor.
   */
  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run toolbar, title, subtitle, gridviewOne; the first null breaks out with id still
      // naming it.
      id = R.id.toolbar;
      ShapeableImageView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.gridviewOne;
      AppCompatImageView gridviewOne = ViewBindings.findChildViewById(rootView, id);
      if (gridviewOne == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout here, so a different root class throws
      // ClassCastException.
      return new HeaderBinding((ConstraintLayout) rootView, toolbar, title, subtitle, gridviewOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
