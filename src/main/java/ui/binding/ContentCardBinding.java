/*
 * Binds one content_card view tree to final fields: three image views and four text views. inflate
 * creates the tree and passes its root to bind. bind checks the seven ids in a fixed order and
 * builds the binding only when every one resolves. Otherwise it throws a NullPointerException
 * naming the first absent resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of one content card of a horizontal list (layout content_card): the thumbnail with
 * its video badge, the section icon and name, the separator or date, and the title.
 */
public final class ContentCardBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the card's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatImageView sectionIcon;

  /**
   * The four text fields are typed as TextView, so any TextView subclass with the matching id is
   * accepted.
   */
  @NonNull
  public final TextView sectionText;

  @NonNull
  public final TextView separatorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  private ContentCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView thumbnailImage,
      @NonNull AppCompatImageView videoIcon,
      @NonNull AppCompatImageView sectionIcon,
      @NonNull TextView sectionText,
      @NonNull TextView separatorText,
      @NonNull TextView dateText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.videoIcon = videoIcon;
    this.sectionIcon = sectionIcon;
    this.sectionText = sectionText;
    this.separatorText = separatorText;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, so a caller can use it as the card's item view.
    return rootView;
  }

  @NonNull
  public static ContentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the card's own root for bind. A non-null parent only provides layout params.
    View root = inflater.inflate(R.layout.content_card, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCardBinding bind(@NonNull View rootView) {
    // Records the id of each lookup in turn, so after a break it holds the one that failed.
    int id;
    missingId: {
      // Order of lookups: thumbnailImage, videoIcon, sectionIcon, sectionText, separatorText,
      // dateText, titleText. The first absent view stops the search.
      id = R.id.thumbnailImage;
      AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }
      id = R.id.videoIcon;
      AppCompatImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }
      id = R.id.sectionIcon;
      AppCompatImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }
      id = R.id.sectionText;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }
      id = R.id.separatorText;
      TextView separatorText = ViewBindings.findChildViewById(rootView, id);
      if (separatorText == null) {
        break missingId;
      }
      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // Built only when all seven views were found.
      return new ContentCardBinding((LinearLayout) rootView, thumbnailImage, videoIcon, sectionIcon, sectionText, separatorText, dateText, titleText);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
