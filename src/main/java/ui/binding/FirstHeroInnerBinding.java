/*
 * Collects typed references to the card, image, video icon, title, date and three dot views of a
 * first_hero_inner layout rooted in a LinearLayout. inflate creates the tree and hands it to bind,
 * and bind can also wrap a view inflated elsewhere. Lookups run in field order and stop at the
 * first missing id, which a NullPointerException names. All eight children must be present for a
 * binding to be returned.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of the hero slide card (layout first_hero_inner): image, video icon, title, date and the three position dots.
 */
public final class FirstHeroInnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout card;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView date;

  /**
   * The three dots are typed as plain View, so any view class carrying these ids is accepted
   * without a cast failure.
   */
  @NonNull
  public final View dotFirst;

  @NonNull
  public final View dotSecond;

  @NonNull
  public final View dotThird;

  private FirstHeroInnerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout card, @NonNull AppCompatImageView image, @NonNull AppCompatImageView videoIcon, @NonNull AppCompatTextView title, @NonNull AppCompatTextView date, @NonNull View dotFirst, @NonNull View dotSecond, @NonNull View dotThird) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.videoIcon = videoIcon;
    this.title = title;
    this.date = date;
    this.dotFirst = dotFirst;
    this.dotSecond = dotSecond;
    this.dotThird = dotThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstHeroInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstHeroInnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below is the only attach, and
    // it requires a non-null parent.
    View root = inflater.inflate(R.layout.first_hero_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstHeroInnerBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching. A break therefore carries the id of the first
    // missing view to the throw after this block.
    missingId: {
      id = R.id.card;
      // findChildViewById searches beneath the root, not the root itself, and returns null when
      // nothing matches. The result is cast to the declared type at assignment, so a view of
      // another class with this id throws ClassCastException.
      FrameLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.videoIcon;
      AppCompatImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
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
      id = R.id.dotFirst;
      // The dots are checked first to third, so if several are missing only dotFirst's id is
      // reported.
      View dotFirst = ViewBindings.findChildViewById(rootView, id);
      if (dotFirst == null) {
        break missingId;
      }
      id = R.id.dotSecond;
      View dotSecond = ViewBindings.findChildViewById(rootView, id);
      if (dotSecond == null) {
        break missingId;
      }
      id = R.id.dotThird;
      View dotThird = ViewBindings.findChildViewById(rootView, id);
      if (dotThird == null) {
        break missingId;
      }
      // The root cast requires the layout's root to be a LinearLayout; arguments follow the
      // constructor order exactly.
      return new FirstHeroInnerBinding((LinearLayout) rootView, card, image, videoIcon, title, date, dotFirst, dotSecond, dotThird);
    }
    // Reached only through a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
