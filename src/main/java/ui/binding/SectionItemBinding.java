/*
 * Wraps an inflated section_item view tree and holds a typed reference to each of its seven named
 * child views, so callers avoid repeated id lookups. Either inflate creates the tree and hands it
 * to bind, or a caller passes an existing root straight to bind. bind resolves the children in a
 * fixed order and then builds the holder through the private constructor. Every reference is
 * final, so it stays tied to the one tree it was bound from.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * View binding of a story row of a listing (layout section_item): its picture and title, the
 * section name, colour tab, date, video mark and the ad slot of the first row.
 */
public final class SectionItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final AppCompatTextView tvSecondary;

  @NonNull
  public final View colorTab;

  @NonNull
  public final AppCompatTextView relativeTime;

  @NonNull
  public final AppCompatImageView videoIcon;

  private SectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView title, @NonNull FrameLayout adLayout,
      @NonNull AppCompatTextView tvSecondary, @NonNull View colorTab,
      @NonNull AppCompatTextView relativeTime, @NonNull AppCompatImageView videoIcon) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.adLayout = adLayout;
    this.tvSecondary = tvSecondary;
    this.colorTab = colorTab;
    this.relativeTime = relativeTime;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes become layout params of the parent's
    // type, but false keeps the inflater from adding the root; the explicit addView below does
    // that only when asked.
    View root = inflater.inflate(R.layout.section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id naming the
    // view that was not found, and only the first missing view in this order is reported. For
    // example, if the layout lacks the title view, id is R.id.title at the break and the message
    // ends with a name such as package:id/title.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }
      id = R.id.tvSecondary;
      AppCompatTextView tvSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondary == null) {
        break missingId;
      }
      id = R.id.colorTab;
      View colorTab = ViewBindings.findChildViewById(rootView, id);
      if (colorTab == null) {
        break missingId;
      }
      id = R.id.relativeTime;
      AppCompatTextView relativeTime = ViewBindings.findChildViewById(rootView, id);
      if (relativeTime == null) {
        break missingId;
      }
      id = R.id.videoIcon;
      AppCompatImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }
      // Reached only when all seven lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new SectionItemBinding((ConstraintLayout) rootView, image, title, adLayout,
          tvSecondary, colorTab, relativeTime, videoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
