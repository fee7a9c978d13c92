/*
 * Wraps a content row's root LinearLayout and six required children in typed final fields, so
 * callers do no further lookups. Callers either inflate the item_content layout, which hands the
 * new root to bind, or call bind on a view they already hold. bind looks up each child by id in a
 * fixed order and builds an instance only when all six are found. The first child that is missing
 * ends the lookup and causes an exception that names it.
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
 * View binding of one content row (layout item_content): the thumbnail with its play badge, the
 * category bar and name, the title and the date.
 */
public final class ItemContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewThumb;

  @NonNull
  public final AppCompatImageView videoPlayImg;

  @NonNull
  public final View verticalBar;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDate;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null and found under the given root.
   */
  private ItemContentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageViewThumb,
      @NonNull AppCompatImageView videoPlayImg,
      @NonNull View verticalBar,
      @NonNull TextView tvCategory,
      @NonNull TextView tvTitle,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.imageViewThumb = imageViewThumb;
    this.videoPlayImg = videoPlayImg;
    this.verticalBar = verticalBar;
    this.tvCategory = tvCategory;
    this.tvTitle = tvTitle;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToParent false, so the inflater returns the row itself rather than
   * the parent. It then adds the row to parent by hand when asked. Layout params still come from
   * parent when it is non-null. With attachToParent true, parent must not be null.
   */
  @NonNull
  public static ItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the child that was
    // not found. For example, if tvTitle is absent, the first four lookups succeed and the
    // exception names tvTitle's id.
    int id;
    missingId: {
      id = R.id.imageViewThumb;
      AppCompatImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }
      id = R.id.videoPlayImg;
      AppCompatImageView videoPlayImg = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayImg == null) {
        break missingId;
      }
      id = R.id.verticalBar;
      View verticalBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalBar == null) {
        break missingId;
      }
      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }
      // The cast requires the root passed to bind to be a LinearLayout. Any other root type fails
      // here with a ClassCastException, even when all six children are present.
      return new ItemContentBinding((LinearLayout) rootView, imageViewThumb, videoPlayImg, verticalBar, tvCategory, tvTitle, tvDate);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
