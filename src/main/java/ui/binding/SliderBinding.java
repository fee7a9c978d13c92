/*
 * Holds typed references to the backdrop, title, horizontal RecyclerView and divider of an
 * inflated slider layout. inflate creates the tree from R.layout.slider and delegates to bind.
 * bind checks the four children in order and passes them to the private constructor; a missing
 * child aborts with an exception instead of yielding a partly filled holder.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * View binding of a slider row (layout slider): its title, the horizontal list, the backdrop
 * behind them and the divider below.
 */
public final class SliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backdrop;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View divider;

  private SliderBinding(@NonNull ConstraintLayout rootView, @NonNull View backdrop,
      @NonNull AppCompatTextView title, @NonNull RecyclerView list, @NonNull View divider) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.title = title;
    this.list = list;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so its lookups do not depend on whether the root was added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static SliderBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the return, so control reaches the exception only with id set
    // to the first absent child among backdrop, title, list and divider.
    missingId: {
      id = R.id.backdrop;
      View backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      return new SliderBinding((ConstraintLayout) rootView, backdrop, title, list, divider);
    }
    // getResourceName turns the numeric id into its readable resource name for the message, so a
    // failure points at the view the layout must provide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
