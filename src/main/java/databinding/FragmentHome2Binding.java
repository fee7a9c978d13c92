/*
 * Holds direct references to the five views of the fragment_home2 layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind, which looks each view up by id in
 * order. bind either returns a complete binding or throws, naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of the settings-like home page (layout fragment_home2): the notifications toggle,
 * the rate, share and delete-account rows, and the version text.
 */
public final class FragmentHome2Binding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayout, so any other root type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final AppCompatTextView marketView;

  @NonNull
  public final AppCompatTextView actionView;

  @NonNull
  public final AppCompatTextView playerView;

  @NonNull
  public final AppCompatTextView versionText;

  private FragmentHome2Binding(@NonNull LinearLayout rootView, @NonNull SwitchCompat toggle,
      @NonNull AppCompatTextView marketView, @NonNull AppCompatTextView actionView,
      @NonNull AppCompatTextView playerView, @NonNull AppCompatTextView versionText) {
    this.rootView = rootView;
    this.toggle = toggle;
    this.marketView = marketView;
    this.actionView = actionView;
    this.playerView = playerView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome2Binding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id still set to that view's id; the lookup order decides
    // which view is reported when several are absent.
    missingId: {
      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }
      id = R.id.marketView;
      AppCompatTextView marketView = ViewBindings.findChildViewById(rootView, id);
      if (marketView == null) {
        break missingId;
      }
      id = R.id.actionView;
      AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }
      id = R.id.playerView;
      AppCompatTextView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      id = R.id.versionText;
      AppCompatTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      // Reached only once all five lookups returned non-null views.
      return new FragmentHome2Binding((LinearLayout) rootView, toggle, marketView, actionView,
          playerView, versionText);
    }
    // E.g. with no toggle in the tree, id is still R.id.toggle and the message ends with its
    // resource name, of the form package:id/toggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
