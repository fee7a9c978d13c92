/*
 * Wraps a story_item view tree and gives typed handles to its image, thumbnail, icon and video
 * icon, its title and date, and its ad FrameLayout under a LinearLayout root. The no-parent
 * inflate delegates to the parented one, which inflates R.layout.story_item and passes the root to
 * bind. bind resolves all seven children in declaration order and only then calls the private
 * constructor, so a returned holder never has a null field. A layout lacking any of them fails
 * with a NullPointerException naming the missing id.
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
 * View binding of one story row of a section component (layout story_item): image or thumbnail with its icons, title and date,
 * and the ad slot under the row.
 */
public final class StoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final FrameLayout adContainer;

  private StoryItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView image, @NonNull AppCompatImageView thumbnail, @NonNull AppCompatImageView icon, @NonNull AppCompatImageView videoIcon, @NonNull AppCompatTextView title, @NonNull AppCompatTextView date, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.image = image;
    this.thumbnail = thumbnail;
    this.icon = icon;
    this.videoIcon = videoIcon;
    this.title = title;
    this.date = date;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.story_item, parent, false);
    // addView appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step reassigns the single id variable before searching, which is what lets the code
    // after the block report the right name. A new child must set id before its lookup in the same
    // way, or its failure would be reported under the previous view's id.
    missingId: {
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
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.videoIcon;
      AppCompatImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // Arguments follow the constructor's order. image, thumbnail, icon and videoIcon share one
      // type, so swapping two of them compiles without error but binds the wrong views.
      return new StoryItemBinding((LinearLayout) rootView, image, thumbnail, icon, videoIcon, title, date, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
