/*
 * Exposes a multi_filter_item row as eight typed child views under a LinearLayout root. inflate
 * creates the row detached, optionally adds it to a parent, and then calls bind. bind resolves the
 * card, the line view, three title texts, the author image and two author texts in that fixed
 * order. It stops at the first one it cannot find. Only when all eight resolve does it construct
 * the binding, so a returned instance never has an unset field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of one editor card (layout multi_filter_item): the card with its colour line and three story titles, and the author's photo, name and designation.
 */
public final class MultiFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView txtTitle1;

  @NonNull
  public final TextView txtTitle2;

  @NonNull
  public final TextView txtTitle3;

  @NonNull
  public final ImageView imgAuthor;

  @NonNull
  public final TextView txtAuthorName;

  @NonNull
  public final TextView txtAuthorDesignation;

  /**
   * Private, so bind is the only way to build one, and bind passes only views it has checked.
   */
  private MultiFilterItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView,
      @NonNull View line,
      @NonNull TextView txtTitle1,
      @NonNull TextView txtTitle2,
      @NonNull TextView txtTitle3,
      @NonNull ImageView imgAuthor,
      @NonNull TextView txtAuthorName,
      @NonNull TextView txtAuthorDesignation) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.line = line;
    this.txtTitle1 = txtTitle1;
    this.txtTitle2 = txtTitle2;
    this.txtTitle3 = txtTitle3;
    this.imgAuthor = imgAuthor;
    this.txtAuthorName = txtAuthorName;
    this.txtAuthorDesignation = txtAuthorDesignation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches through the inflater, so root is always the row itself. Attaching
   * happens through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static MultiFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiFilterItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the exception can name it after a break out of the labelled
    // block.
    int id;
    missingId: {
      // Lookups run from the card down to the designation, and the first child absent in this
      // order is the one reported. For example, a layout lacking both txtTitle2 and imgAuthor
      // reports txtTitle2.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }
      id = R.id.txtTitle1;
      TextView txtTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle1 == null) {
        break missingId;
      }
      id = R.id.txtTitle2;
      TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }
      id = R.id.txtTitle3;
      TextView txtTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle3 == null) {
        break missingId;
      }
      id = R.id.imgAuthor;
      ImageView imgAuthor = ViewBindings.findChildViewById(rootView, id);
      if (imgAuthor == null) {
        break missingId;
      }
      id = R.id.txtAuthorName;
      TextView txtAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorName == null) {
        break missingId;
      }
      id = R.id.txtAuthorDesignation;
      TextView txtAuthorDesignation = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorDesignation == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout, matching the type that getRoot returns.
      return new MultiFilterItemBinding((LinearLayout) rootView, cardView, line, txtTitle1, txtTitle2, txtTitle3, imgAuthor, txtAuthorName, txtAuthorDesignation);
    }
    // Reached only through a break, so id is the child that was not found. getResourceName gives
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

