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
 * View binding of a menu card (layout card_layout): the image, the title, and the date, published
 * and time lines.
 */
public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemViewImage;

  @NonNull
  public final TextView itemViewText;

  @NonNull
  public final TextView menuItemDate;

  @NonNull
  public final TextView menuItemPublished;

  @NonNull
  public final TextView menuItemTime;

  private CardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemViewImage,
      @NonNull TextView itemViewText,
      @NonNull TextView menuItemDate,
      @NonNull TextView menuItemPublished,
      @NonNull TextView menuItemTime) {
    this.rootView = rootView;
    this.itemViewImage = itemViewImage;
    this.itemViewText = itemViewText;
    this.menuItemDate = menuItemDate;
    this.menuItemPublished = menuItemPublished;
    this.menuItemTime = menuItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemViewImage;
      AppCompatImageView itemViewImage = ViewBindings.findChildViewById(rootView, id);
      if (itemViewImage == null) {
        break missingId;
      }
      id = R.id.itemViewText;
      TextView itemViewText = ViewBindings.findChildViewById(rootView, id);
      if (itemViewText == null) {
        break missingId;
      }
      id = R.id.menuItemDate;
      TextView menuItemDate = ViewBindings.findChildViewById(rootView, id);
      if (menuItemDate == null) {
        break missingId;
      }
      id = R.id.menuItemPublished;
      TextView menuItemPublished = ViewBindings.findChildViewById(rootView, id);
      if (menuItemPublished == null) {
        break missingId;
      }
      id = R.id.menuItemTime;
      TextView menuItemTime = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTime == null) {
        break missingId;
      }
      return new CardLayoutBinding((LinearLayout) rootView, itemViewImage, itemViewText, menuItemDate, menuItemPublished, menuItemTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
