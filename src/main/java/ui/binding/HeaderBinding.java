package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;

/**
 * Two constructors fill the same fields from different layouts, so a field's real view type
 * depends on which constructor built it.
 */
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

  public HeaderBinding(@NonNull AppCompatImageView avatar, @NonNull AppCompatImageView banner,
                       @NonNull AppCompatImageView logo, @NonNull AppCompatImageView menuIcon,
                       @NonNull NavigationView navigationView) {
    this.avatar = avatar;
    this.banner = banner;
    this.logo = logo;
    this.menuIcon = menuIcon;
    this.navigationView = navigationView;
  }

    /**
     * Parameters land in fields of different names: root becomes banner, title becomes menuIcon,
     * gridviewOne becomes avatar.
     */
    public HeaderBinding(ConstraintLayout root, ShapeableImageView toolbar, AppCompatTextView title, AppCompatTextView subtitle, AppCompatImageView gridviewOne) {
    this.banner=root;
    this.logo=toolbar;
    this.menuIcon=title;
    this.navigationView=subtitle;
    this.avatar=gridviewOne;
    }
}
