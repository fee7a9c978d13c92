/*
 * Binds a row whose ConstraintLayout root holds one AppCompatTextView. With a single child, bind
 * checks that view directly and throws with its resource name when it is absent, instead of
 * tracking the id through a labelled block. inflate builds the search_item layout detached and
 * then attaches it only when asked.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * One recent-search row (search_item): the query text.
 */
public final class SearchItemBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView txtSearch;

  /**
   * Public, so code can build one from views it already holds, without the lookup in bind.
   */
  public SearchItemBinding(ConstraintLayout root, AppCompatTextView txtSearch) {
    this.root = root;
    this.txtSearch = txtSearch;
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    AppCompatTextView txtSearch = ViewBindings.findChildViewById(rootView, R.id.txtSearch);
    if (txtSearch == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtSearch);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the row root to be a ConstraintLayout. Any other root fails here even when
    // txtSearch was found.
    return new SearchItemBinding((ConstraintLayout) rootView, txtSearch);
  }
}
