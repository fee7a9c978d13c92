/*
 * Binds the ad layout. Inflate builds the layout, adds it to a parent if asked, and hands the root
 * to bind. Bind finds the container and the web view by id and wraps them with the root. A missing
 * view fails at once rather than later.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

/**
 * View binding of the ad row (layout ad): the container an ad loads into and the web view that
 * embeds reuse.
 */
public final class AdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final WebView webview;

  private AdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards returns the layout's own root,
    // which bind casts to FrameLayout. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a break from the block reports exactly the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      return new AdBinding((FrameLayout) rootView, adContainer, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
