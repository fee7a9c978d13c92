/*
 * Binds one category_item row to final fields: a colour strip, three images, three text views and
 * one extra view. The layout's own inflate overloads create the tree and pass its root to bind.
 * CategoryCardOneBinding also calls bind directly on each of its three row views. bind resolves
 * eight ids in order and throws a NullPointerException naming the first absent one. A row
 * therefore comes back fully bound or not at all.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of one category story row (layout category_item): thumbnail, title, date, section name, video and badge icons, and the colour strip.
 */
public final class CategoryItemBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout. The root passed in, including each row view given
   * by CategoryCardOneBinding, must therefore be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View colorIndicator;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final AppCompatTextView sectionName;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView date;

  /**
   * Also a plain View, matched by id alone whatever its class.
   */
  @NonNull
  public final View extraView;

  private CategoryItemBinding(@NonNull LinearLayout rootView, @NonNull View colorIndicator, @NonNull AppCompatImageView thumbnail, @NonNull AppCompatImageView videoIcon, @NonNull AppCompatImageView badge, @NonNull AppCompatTextView sectionName, @NonNull AppCompatTextView title, @NonNull AppCompatTextView date, @NonNull View extraView) {
    this.rootView = rootView;
    this.colorIndicator = colorIndicator;
    this.thumbnail = thumbnail;
    this.videoIcon = videoIcon;
    this.badge = badge;
    this.sectionName = sectionName;
    this.title = title;
    this.date = date;
    this.extraView = extraView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the row's own root as the returned view. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.category_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception after a break names the first view not found.
    int id;
    missingId: {
      // Eight lookups in order: colorIndicator, thumbnail, videoIcon, badge, sectionName, title,
      // date, extraView. Lookup ends at the first null.
      id = R.id.colorIndicator;
      View colorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicator == null) {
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
      id = R.id.sectionName;
      AppCompatTextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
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
      id = R.id.extraView;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }
      // Reached only when all eight views were found under rootView.
      return new CategoryItemBinding((LinearLayout) rootView, colorIndicator, thumbnail, videoIcon, badge, sectionName, title, date, extraView);
    }
    // Converts the failed id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
