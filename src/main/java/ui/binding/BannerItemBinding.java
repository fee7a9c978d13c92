/*
 * Binds one program row's layout. Inflate builds it, attaches it to a parent if asked, and passes
 * the root to bind. Bind looks up the image, overlay, title and ad container in that order and
 * returns them with the root. Any view not found stops the lookup and throws, naming that view's
 * resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of one program row (layout banner_item): the program image with its overlay and
 * title, and the ad slot under the row.
 */
public final class BannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout adContainer;

  private BannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image,
      @NonNull View overlay,
      @NonNull TextView title,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.image = image;
    this.overlay = overlay;
    this.title = title;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand returns the row itself rather than the
    // parent, so bind gets the LinearLayout root it casts. A null parent with attachToParent true
    // fails.
    View root = inflater.inflate(R.layout.banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so when one returns null the break leaves id at that view and the
    // message names it. Views are checked in the order image, overlay, title, ad container.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      return new BannerItemBinding((LinearLayout) rootView, image, overlay, title, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
