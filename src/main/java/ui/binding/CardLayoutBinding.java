/*
 * Binds the views of the card_layout layout to final fields: a container frame, three image views,
 * three text views and two plain views. Both inflate overloads create the tree and pass its root
 * to bind. bind checks for ten ids in a fixed order and builds the binding only when every one
 * resolves. A missing view makes bind throw a NullPointerException naming that id's resource, so a
 * card is never half bound.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of one story card (layout card_layout): image or thumbnail with its video and badge icons, title, subtitle, date and divider.
 */
public final class CardLayoutBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView date;

  /**
   * extra and divider are typed as plain View, so a view of any class with these ids is accepted.
   */
  @NonNull
  public final View extra;

  @NonNull
  public final View divider;

  private CardLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container, @NonNull AppCompatImageView image, @NonNull AppCompatImageView thumbnail, @NonNull AppCompatImageView videoIcon, @NonNull AppCompatImageView badge, @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView date, @NonNull View extra, @NonNull View divider) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.thumbnail = thumbnail;
    this.videoIcon = videoIcon;
    this.badge = badge;
    this.title = title;
    this.subtitle = subtitle;
    this.date = date;
    this.extra = extra;
    this.divider = divider;
  }

  /**
   * Hands back the root that bind received, which a caller can attach or return as the card's
   * view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false returns the card's own root, which is what bind must receive. The
    // optional parent only contributes layout params.
    View root = inflater.inflate(R.layout.card_layout, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // Holds the id just looked up. After a break it identifies the first view that could not be
    // found.
    int id;
    missingId: {
      // Ten lookups follow in this order: container, image, thumbnail, videoIcon, badge, title,
      // subtitle, date, extra, divider. The first failure skips the rest.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }
      id = R.id.videoIcon;
      AppCompatImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }
      id = R.id.badge;
      AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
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
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      id = R.id.extra;
      View extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Reached only when all ten lookups succeeded.
      return new CardLayoutBinding((LinearLayout) rootView, container, image, thumbnail, videoIcon, badge, title, subtitle, date, extra, divider);
    }
    // Resolves the failed numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
