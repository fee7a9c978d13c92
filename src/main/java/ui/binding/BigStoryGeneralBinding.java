/*
 * Gives callers direct field access to the views of the big_story_general layout, so they never
 * search the view tree themselves. Both inflate overloads build the tree from that layout and pass
 * its root to bind. bind looks up every required child by id in a fixed order and creates the
 * binding only once all seven are found. If any one is absent it throws instead of returning a
 * partly filled object. The root stays private and is reached through getRoot, for example to
 * attach it or hand it to an adapter.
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
 * View binding of a big-story component (layout big_story_general): category label, image, headline, title, date and an ad slot.
 */
public final class BigStoryGeneralBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts the given view to LinearLayout, so a layout whose
   * top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView category;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final FrameLayout adContainer;

  private BigStoryGeneralBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView category, @NonNull AppCompatImageView image, @NonNull AppCompatImageView videoIcon, @NonNull AppCompatTextView headline, @NonNull AppCompatTextView title, @NonNull AppCompatTextView date, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.category = category;
    this.image = image;
    this.videoIcon = videoIcon;
    this.headline = headline;
    this.title = title;
    this.date = date;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, so attaching or detaching it moves every bound
    // child view along with it.
    return rootView;
  }

  @NonNull
  public static BigStoryGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigStoryGeneralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here makes the inflater return the layout's own root rather than the parent,
    // which bind needs. The parent, when given, still supplies layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.big_story_general, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigStoryGeneralBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup. When the labelled block is left early, it
    // therefore names the first view that was not found.
    int id;
    missingId: {
      // Lookups run in declaration order. The first null result breaks out of the block, and later
      // ids are never searched.
      id = R.id.category;
      AppCompatTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.videoIcon;
      AppCompatImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }
      id = R.id.headline;
      AppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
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
      // Reached only when all seven lookups returned a view.
      return new BigStoryGeneralBinding((LinearLayout) rootView, category, image, videoIcon, headline, title, date, adContainer);
    }
    // Turns the numeric id into its full resource name, so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
