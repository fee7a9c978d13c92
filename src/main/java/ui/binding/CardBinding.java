/*
 * Gives typed access to the image, caption and badge views of the card layout, whose root must be
 * a ConstraintLayout. inflate creates the tree unattached and passes it to bind, which looks up
 * each child by id and fails on the first one absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.renvofen.mmtv.R;

public final class CardBinding{
  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatImageView badge;

  public CardBinding(ConstraintLayout root, ShapeableImageView image, AppCompatTextView caption, AppCompatImageView badge) {
    // All four fields are final and set only here; root is declared below the constructor, which
    // Java allows.
    this.root=root;
    this.image=image;
    this.caption=caption;
    this.badge=badge;

  }

  public final ConstraintLayout root;

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves the block it still names the view
    // that was not found.
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }
      id = R.id.badge;
      AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the card root is not a ConstraintLayout.
      return new CardBinding((ConstraintLayout) rootView, image, caption, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
