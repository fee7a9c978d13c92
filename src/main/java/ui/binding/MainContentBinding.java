/*
 * Binds the main_content layout: a ConstraintLayout root holding a header view, an icon, two story
 * sections, an inner container, two RecyclerViews and a title. bind looks up eight children in
 * order, wrapping topSection and bottomSection in StoryItemBinding, and throws naming the first id
 * it cannot find; the two inflate overloads differ only in whether the caller can ask for
 * attachment.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

public final class MainContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so any widget class placed under R.id.header is accepted.
   */
  @NonNull
  public final View header;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * topSection and bottomSection share a binding class, so the same field names reach the children
   * of two separate included layouts.
   */
  @NonNull
  public final StoryItemBinding topSection;

  @NonNull
  public final StoryItemBinding bottomSection;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final AppCompatTextView titleView;

  public MainContentBinding(@NonNull ConstraintLayout rootView, @NonNull View header,
      @NonNull AppCompatImageView icon, @NonNull StoryItemBinding topSection,
      @NonNull StoryItemBinding bottomSection, @NonNull ConstraintLayout container,
      @NonNull RecyclerView list, @NonNull RecyclerView secondaryList,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.topSection = topSection;
    this.bottomSection = bottomSection;
    this.container = container;
    this.list = list;
    this.secondaryList = secondaryList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Never attaches, so parent only supplies layout params to the root.
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching to parent, so the caller adds the root view itself unless asked.
    View root = inflater.inflate(R.layout.main_content, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      // The explicit cast matches the field type; a view of another class under this id throws
      // ClassCastException.
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.topSection;
      View topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }
      // Bound as soon as it is found, ahead of the later lookups.
      StoryItemBinding bindingTopSection = StoryItemBinding.bind(topSection);

      id = R.id.bottomSection;
      View bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }
      StoryItemBinding bindingBottomSection = StoryItemBinding.bind(bottomSection);

      // R.id.container is a child here, separate from the root passed to the constructor.
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.secondaryList;
      RecyclerView secondaryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new MainContentBinding((ConstraintLayout) rootView, header, icon, bindingTopSection,
          bindingBottomSection, container, list, secondaryList, titleView);
    }
    // id names the lookup that broke out; for example a missing secondaryList yields a message
    // ending in id/secondaryList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
