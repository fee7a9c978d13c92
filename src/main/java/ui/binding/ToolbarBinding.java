/*
 * Gathers typed references to eight child views of an already inflated tree with a
 * ConstraintLayout root. Unlike the other bindings here it has no inflate and does not implement
 * ViewBinding. A caller hands an existing root to bind, or calls the public constructor with views
 * it already holds. bind looks the ids up from a table and casts the results by position.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * The search screen's filter bar (layout_advance_search, included in fragment_search): author and
 * category drop-downs, the from/to date fields and the search button.
 */
public final class ToolbarBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView authorLabel;

  @NonNull
  public final AppCompatAutoCompleteTextView authorField;

  @NonNull
  public final AppCompatTextView categoryLabel;

  @NonNull
  public final AppCompatAutoCompleteTextView categoryField;

  @NonNull
  public final ConstraintLayout fromDateLayout;

  @NonNull
  public final AppCompatTextView fromDateField;

  @NonNull
  public final AppCompatTextView toDateField;

  @NonNull
  public final AppCompatImageView ibSearch;

  /**
   * Public, so a caller may build an instance from views it found itself; the arguments are stored
   * as given.
   */
  public ToolbarBinding(ConstraintLayout root, AppCompatTextView authorLabel,
      AppCompatAutoCompleteTextView authorField, AppCompatTextView categoryLabel,
      AppCompatAutoCompleteTextView categoryField, ConstraintLayout fromDateLayout,
      AppCompatTextView fromDateField, AppCompatTextView toDateField, AppCompatImageView ibSearch) {
    this.root = root;
    this.authorLabel = authorLabel;
    this.authorField = authorField;
    this.categoryLabel = categoryLabel;
    this.categoryField = categoryField;
    this.fromDateLayout = fromDateLayout;
    this.fromDateField = fromDateField;
    this.toDateField = toDateField;
    this.ibSearch = ibSearch;
  }

  /**
   * Looks the views up by id; a view missing from the layout throws, naming its id.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each id's position here must match the index cast in the return statement, from index 0,
    // authorLabel as AppCompatTextView, to index 7, ibSearch as AppCompatImageView. Inserting an
    // id shifts every later index.
    int[] ids = {
        R.id.authorLabel, R.id.authorField, R.id.categoryLabel, R.id.categoryField,
        R.id.fromDateLayout, R.id.fromDateField, R.id.toDateField, R.id.ibSearch
    };
    View[] views = new View[ids.length];
    // Stops at the first id with no matching view, so later ids are not searched; e.g. a missing
    // categoryField (index 3) throws before fromDateLayout is looked up.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast assumes its view has the listed class; a mismatch throws ClassCastException here,
    // not the missing-view exception.
    return new ToolbarBinding((ConstraintLayout) rootView, (AppCompatTextView) views[0],
        (AppCompatAutoCompleteTextView) views[1], (AppCompatTextView) views[2],
        (AppCompatAutoCompleteTextView) views[3], (ConstraintLayout) views[4],
        (AppCompatTextView) views[5], (AppCompatTextView) views[6], (AppCompatImageView) views[7]);
  }
}
