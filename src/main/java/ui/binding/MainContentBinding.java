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

import views.ViewFinder;

public final class MainContentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View header;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ContentItemBinding topSection;

  @NonNull
  public final ContentItemBinding bottomSection;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final AppCompatTextView titleView;

  public MainContentBinding(@NonNull ConstraintLayout rootView, @NonNull View header,
      @NonNull AppCompatImageView icon, @NonNull ContentItemBinding topSection,
      @NonNull ContentItemBinding bottomSection, @NonNull ConstraintLayout container,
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

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflated without attaching to parent, so the caller adds the root view itself.
    View rootView = inflater.inflate(2131558746, parent, false);
    int id;
    // Each lookup records its id before searching, so a break leaves id naming the first missing
    // view.
    missingId: {
      id = 2131362121;
      View header = ViewFinder.findChildViewById(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = 2131362334;
      AppCompatImageView icon = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (icon == null) {
        break missingId;
      }

      id = 2131362376;
      View topSection = ViewFinder.findChildViewById(id, rootView);
      if (topSection == null) {
        break missingId;
      }
      // The top and bottom sections are nested layouts, so each is wrapped in its own binding
      // before use.
      ContentItemBinding bindingTopSection = ContentItemBinding.bind(topSection);

      id = 2131362377;
      View bottomSection = ViewFinder.findChildViewById(id, rootView);
      if (bottomSection == null) {
        break missingId;
      }
      ContentItemBinding bindingBottomSection = ContentItemBinding.bind(bottomSection);

      id = 2131362389;
      ConstraintLayout container = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = 2131362612;
      RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (list == null) {
        break missingId;
      }

      id = 2131362830;
      RecyclerView secondaryList = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (secondaryList == null) {
        break missingId;
      }

      id = 2131362862;
      AppCompatTextView titleView = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      // The root cast assumes the inflated layout's top view is a ConstraintLayout; anything else
      // throws ClassCastException.
      return new MainContentBinding((ConstraintLayout) rootView, header, icon, bindingTopSection,
          bindingBottomSection, container, list, secondaryList, titleView);
    }
    // Reached only when some lookup returned null; the exception names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
