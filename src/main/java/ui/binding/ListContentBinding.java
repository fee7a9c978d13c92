/*
 * Exposes the title, the nested card binding and the RecyclerView of the first_card_list layout,
 * whose root must be a LinearLayout. bind looks the three children up in order, turning the header
 * view into a CardLayoutBinding before the list is checked, and getRoot returns the root for
 * callers that place the binding in a parent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of a first-card list component (layout first_card_list): its title, the leading story card and the story list.
 */
public final class ListContentBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which satisfies the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final CardLayoutBinding header;

  @NonNull
  public final RecyclerView list;

  /**
   * Private, so instances come only from bind.
   */
  private ListContentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView title, @NonNull CardLayoutBinding header, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes are not turned into layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.first_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // CardLayoutBinding.bind runs as soon as the header is found, before the list lookup.
      CardLayoutBinding binding_header = CardLayoutBinding.bind(header);
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      return new ListContentBinding((LinearLayout) rootView, title, binding_header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
