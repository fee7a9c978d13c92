/*
 * Wraps a view tree that is already inflated, with a FrameLayout at the top and a child with id
 * imvLogo. There is no inflate method, so the caller must inflate the layout and pass its root to
 * bind.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;

/**
 * View binding of the splash branding overlay (layout layout_splash_branding) that covers home
 * until its logo is tapped.
 */
public final class CampaignMapper implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imvLogo;

  /**
   * Private, so bind is the only way to build one, and that only after the logo lookup succeeds.
   */
  private CampaignMapper(@NonNull FrameLayout rootView, @NonNull AppCompatImageView imvLogo) {
    this.rootView = rootView;
    this.imvLogo = imvLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignMapper bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only lookup in this binding. A missing imvLogo leads straight to the NullPointerException
      // below, which names its resource.
      id = R.id.imvLogo;
      AppCompatImageView imvLogo = ViewBindings.findChildViewById(rootView, id);
      if (imvLogo == null) {
        break missingId;
      }
      // The cast requires the given root to be a FrameLayout.
      return new CampaignMapper((FrameLayout) rootView, imvLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
