/*
 * Binds one view tree of the content_item_titled layout to final fields: three image views and two
 * text views. inflate creates the tree and passes its root to bind. bind resolves the five ids in
 * order and throws a NullPointerException naming the first absent one. The binding is only created
 * when every view is present.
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
 * View binding of one card of a titled list (layout content_item_titled): the image with its
 * video badge, the section icon and name, and the title.
 */
public final class ContentItemBinding2 implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgContent;

  @NonNull
  public final AppCompatImageView imgVideo;

  @NonNull
  public final AppCompatImageView imgSection;

  /**
   * txtSection and txtTitle are typed as TextView, so any TextView subclass with these ids
   * matches.
   */
  @NonNull
  public final TextView txtSection;

  @NonNull
  public final TextView txtTitle;

  private ContentItemBinding2(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgContent,
      @NonNull AppCompatImageView imgVideo,
      @NonNull AppCompatImageView imgSection,
      @NonNull TextView txtSection,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgContent = imgContent;
    this.imgVideo = imgVideo;
    this.imgSection = imgSection;
    this.txtSection = txtSection;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's own root, which bind needs. The parent, if given,
    // supplies only layout params.
    View root = inflater.inflate(R.layout.content_item_titled, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentItemBinding2 bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after a break names the view that
    // was not found.
    int id;
    missingId: {
      // Lookups run as imgContent, imgVideo, imgSection, txtSection, txtTitle. Nothing after the
      // first failure is searched.
      id = R.id.imgContent;
      AppCompatImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }
      id = R.id.imgVideo;
      AppCompatImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }
      id = R.id.imgSection;
      AppCompatImageView imgSection = ViewBindings.findChildViewById(rootView, id);
      if (imgSection == null) {
        break missingId;
      }
      id = R.id.txtSection;
      TextView txtSection = ViewBindings.findChildViewById(rootView, id);
      if (txtSection == null) {
        break missingId;
      }
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }
      // Created only when all five views were found.
      return new ContentItemBinding2((LinearLayout) rootView, imgContent, imgVideo, imgSection, txtSection, txtTitle);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
