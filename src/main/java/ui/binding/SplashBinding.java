/*
 * Binds the splash layout's four child views (splash image, logo, the no-network LinearLayout and
 * its button) into one immutable holder. Callers either inflate R.layout.splash through inflate,
 * which then binds, or bind a view tree they already have. In both cases bind must find every
 * child, or it throws before any holder exists. The root returned by getRoot is the same view the
 * children were found under.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * View binding of the splash screen (layout splash): the logo, the splash art, and the
 * no-network panel with its retry button.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView splashImage;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final LinearLayout noNetworkLayout;

  @NonNull
  public final AppCompatButton closeButton;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView splashImage,
      @NonNull AppCompatImageView logoImage, @NonNull LinearLayout noNetworkLayout,
      @NonNull AppCompatButton closeButton) {
    this.rootView = rootView;
    this.splashImage = splashImage;
    this.logoImage = logoImage;
    this.noNetworkLayout = noNetworkLayout;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater never attaches the root itself; attaching
    // happens only through addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup. Each break lands on the
    // exception below with id still holding the id looked up last, e.g. R.id.noNetworkLayout when
    // that panel is absent even though splashImage and logoImage were found.
    missingId: {
      id = R.id.splashImage;
      AppCompatImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }
      id = R.id.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }
      id = R.id.noNetworkLayout;
      LinearLayout noNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkLayout == null) {
        break missingId;
      }
      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      // The cast requires the splash layout's root element to be a ConstraintLayout.
      return new SplashBinding((ConstraintLayout) rootView, splashImage, logoImage,
          noNetworkLayout, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
