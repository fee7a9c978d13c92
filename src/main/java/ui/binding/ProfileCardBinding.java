package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Root is a CardView rather than a ConstraintLayout; details and footer are the inner constraint
 * groups.
 */
public final class ProfileCardBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout details;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView action;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final AppCompatTextView footerText;

  // innerLayout is accepted but not kept.
  public ProfileCardBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView avatar, @NonNull AppCompatTextView name,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout details,
      @NonNull AppCompatTextView subtitle, @NonNull ConstraintLayout innerLayout,
      @NonNull AppCompatImageView thumbnail,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView action,
      @NonNull ConstraintLayout footer, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.icon = icon;
    this.details = details;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.date = date;
    this.action = action;
    this.footer = footer;
    this.footerText = footerText;
  }

}
