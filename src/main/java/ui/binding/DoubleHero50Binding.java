/*
 * Gives typed access to the title and the list of a double_hero_50 layout whose root is a
 * ConstraintLayout. Only the three-argument inflate is declared, so callers always supply a parent
 * and the attach choice. bind resolves title before list and fails on the first one absent.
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
 * View binding of the two-half hero row (layout double_hero_50): its title and the list of the two
 * stories.
 */
public final class DoubleHero50Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RecyclerView list;

  private DoubleHero50Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView title,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleHero50Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater size the root from the parent's layout params without adding
    // it, so the add happens at most once, below, and only when asked.
    View root = inflater.inflate(R.layout.double_hero_50, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleHero50Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives a single exit to the throw: any break skips the return and reports
    // whatever id was last assigned.
    missingId: {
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
      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DoubleHero50Binding((ConstraintLayout) rootView, title, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
