/*
 * Gives typed access to the page bar under a ConstraintLayout root: five text views for page
 * numbers and four image buttons. Only bind is provided, so it works on a page bar view that is
 * already inflated. bind resolves the nine children in a fixed order: the five texts first, then
 * the four buttons. It throws for the first child it cannot find. Fields are final and public, so
 * callers set text and listeners on them directly.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of the page bar (layout layout_video_pagination) under the listings: the page
 * numbers and the previous, next, first and last buttons.
 */
public final class PaginationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstPage;

  @NonNull
  public final TextView currentPage;

  @NonNull
  public final TextView nextPage;

  @NonNull
  public final TextView secondNextPage;

  @NonNull
  public final TextView lastPage;

  @NonNull
  public final ImageView firstButton;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView lastButton;

  private PaginationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstPage,
      @NonNull TextView currentPage, @NonNull TextView nextPage, @NonNull TextView secondNextPage,
      @NonNull TextView lastPage, @NonNull ImageView firstButton, @NonNull ImageView previousButton,
      @NonNull ImageView nextButton, @NonNull ImageView lastButton) {
    this.rootView = rootView;
    this.firstPage = firstPage;
    this.currentPage = currentPage;
    this.nextPage = nextPage;
    this.secondNextPage = secondNextPage;
    this.lastPage = lastPage;
    this.firstButton = firstButton;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.lastButton = lastButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a new binding on each call. Calling it twice on the same view gives two bindings that
   * share the same child views.
   */
  @NonNull
  public static PaginationBinding bind(@NonNull View rootView) {
    // Holds the id under lookup, so the exception after a break names the failing child.
    int id;
    missingId: {
      // Because the texts are checked before the buttons, a view missing both lastPage and
      // nextButton reports lastPage.
      id = R.id.firstPage;
      TextView firstPage = ViewBindings.findChildViewById(rootView, id);
      if (firstPage == null) {
        break missingId;
      }
      id = R.id.currentPage;
      TextView currentPage = ViewBindings.findChildViewById(rootView, id);
      if (currentPage == null) {
        break missingId;
      }
      id = R.id.nextPage;
      TextView nextPage = ViewBindings.findChildViewById(rootView, id);
      if (nextPage == null) {
        break missingId;
      }
      id = R.id.secondNextPage;
      TextView secondNextPage = ViewBindings.findChildViewById(rootView, id);
      if (secondNextPage == null) {
        break missingId;
      }
      id = R.id.lastPage;
      TextView lastPage = ViewBindings.findChildViewById(rootView, id);
      if (lastPage == null) {
        break missingId;
      }
      id = R.id.firstButton;
      ImageView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.previousButton;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }
      id = R.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.lastButton;
      ImageView lastButton = ViewBindings.findChildViewById(rootView, id);
      if (lastButton == null) {
        break missingId;
      }
      // The cast requires the root to be a ConstraintLayout, matching the type that getRoot
      // returns.
      return new PaginationBinding((ConstraintLayout) rootView, firstPage, currentPage, nextPage,
          secondNextPage, lastPage, firstButton, previousButton, nextButton, lastButton);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
