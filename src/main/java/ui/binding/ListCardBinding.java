/*
 * Gives typed access to a list card row: a LinearLayout root with two image views and two text
 * views. inflate builds the list_card layout detached and passes its root to bind. bind resolves
 * the children one by one and either returns a complete binding or throws for the first child it
 * cannot find. Each field is final and set once, so a binding always refers to the views of the
 * row it was built from.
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
 * View binding of one row of a list card (layout list_card): the thumbnail with its video badge,
 * the title and the date.
 */
public final class ListCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  private ListCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView thumbnailImage,
      @NonNull AppCompatImageView videoIcon,
      @NonNull TextView titleText,
      @NonNull TextView dateText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.videoIcon = videoIcon;
    this.titleText = titleText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so it returns the card root and not the parent. The
   * explicit addView then attaches it only when attachToParent is true, in which case parent must
   * be non-null.
   */
  @NonNull
  public static ListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so once a break leaves the block it still holds the id that
    // failed. If videoIcon is missing, for example, the message names videoIcon even though
    // thumbnailImage was found.
    int id;
    missingId: {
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
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout, matching the declared type of getRoot.
      return new ListCardBinding((LinearLayout) rootView, thumbnailImage, videoIcon, titleText, dateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
