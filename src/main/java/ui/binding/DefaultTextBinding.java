/*
 * Binds the default_text layout, whose root must be a ConstraintLayout, to a title text view and a
 * RecyclerView. bind checks three ids in turn and throws on the first one missing; the constructor
 * maps its parameters onto differently named fields.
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
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;


/**
 * View binding of a titled list component (layout default_text): the row, its title and its list.
 * (The plain text record R8 had merged into this class is not used by the app.)
 */
public final class DefaultTextBinding {
  public final ConstraintLayout root;
  public final AppCompatTextView message;
  public final RecyclerView summary;

  @NonNull
  public static DefaultTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.default_text, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static DefaultTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view under R.id.container must exist for binding to succeed, but the root field is set
      // from rootView itself.
      id = R.id.container;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.secondaryList;
      RecyclerView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The constructor takes the list before the title and stores them in summary and message
      // respectively.
      return new DefaultTextBinding((ConstraintLayout) rootView, summary, message);
    }
    // id still holds the id of the failed lookup at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    public DefaultTextBinding(ConstraintLayout rootView, RecyclerView list, AppCompatTextView title) {
        this.root = rootView;
        this.summary = list;
        this.message = title;
    }
}
