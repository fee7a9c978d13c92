/*
 * Binds one carousel_item view tree to final fields: an inner card layout, an image and two text
 * views. inflate creates the tree and hands its root to bind. bind resolves the four children in
 * order and throws on the first one it cannot find.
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
 * View binding of one carousel page (layout carousel_item): the clickable card with the image,
 * the headline and the time it was published.
 */
public final class CarouselItemBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A second LinearLayout found below the root by id. It is a separate view from rootView, even
   * though both have the same type.
   */
  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Typed as TextView, so any TextView subclass with this id matches.
   */
  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView timePublished;

  private CarouselItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardLayout,
      @NonNull AppCompatImageView image,
      @NonNull TextView headline,
      @NonNull TextView timePublished) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.image = image;
    this.headline = headline;
    this.timePublished = timePublished;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the item's own root as the returned view. The parent, if any, is used only for
    // layout params.
    View root = inflater.inflate(R.layout.carousel_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the exception can name the one that failed.
    int id;
    missingId: {
      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }
      id = R.id.timePublished;
      TextView timePublished = ViewBindings.findChildViewById(rootView, id);
      if (timePublished == null) {
        break missingId;
      }
      // Created only when cardLayout, image, headline and timePublished were all found.
      return new CarouselItemBinding((LinearLayout) rootView, cardLayout, image, headline, timePublished);
    }
    // Converts the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
