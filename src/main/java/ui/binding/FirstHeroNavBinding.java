/*
 * Resolves the header background, icon and title, the secondary list, the embedded top section and
 * the main list of a first_hero_nav layout rooted in a LinearLayout. The top section is not kept
 * as a raw view: its subtree is handed to FirstHeroTopBinding.bind. This binding thus owns a
 * nested binding whose own four ids must also be present. Lookups run in field order, and the
 * first absent id aborts with a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of a first-hero component with navigation (layout first_hero_nav): title, sub-menu row, leading story and the story list.
 */
public final class FirstHeroNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final RecyclerView secondaryList;

  /**
   * Nested binding built from the view with id topSection; its getRoot returns that view.
   */
  @NonNull
  public final FirstHeroTopBinding topSection;

  @NonNull
  public final RecyclerView list;

  private FirstHeroNavBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout background, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView titleView, @NonNull RecyclerView secondaryList, @NonNull FirstHeroTopBinding topSection, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.titleView = titleView;
    this.secondaryList = secondaryList;
    this.topSection = topSection;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstHeroNavBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstHeroNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.first_hero_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstHeroNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.secondaryList;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }
      id = R.id.topSection;
      // Looked up as a plain View because only the nested binding needs its concrete type;
      // FirstHeroTopBinding.bind casts it to LinearLayout.
      View topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }
      // Runs before list is checked, so a missing child inside the top section is reported ahead
      // of a missing list. That exception comes from the nested bind and escapes directly, not
      // through the label below.
      FirstHeroTopBinding binding_topSection = FirstHeroTopBinding.bind(topSection);
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      return new FirstHeroNavBinding((LinearLayout) rootView, background, icon, titleView, secondaryList, binding_topSection, list);
    }
    // Names the id from this layout that failed; failures inside the top section never reach here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
