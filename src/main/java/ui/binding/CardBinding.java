package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * All four views are final; root is declared last but set first in the constructor.
 */
public final class CardBinding{
  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatImageView badge;

  public CardBinding(ConstraintLayout root, ShapeableImageView image, AppCompatTextView caption, AppCompatImageView badge) {
    this.root=root;
    this.image=image;
    this.caption=caption;
    this.badge=badge;

  }

  public final ConstraintLayout root;
}
