/*
 * Binds the web_page layout's LinearLayout root to its title, subtitle, three nested bindings, a
 * progress bar, a CustomWebView, an overlay view and a RecyclerView. bind finds the nine children
 * in a fixed order, turning the toolbar view into a StoryItemBinding and the header and footer
 * views into CardLayoutBinding objects as each is found, and throws naming the first missing id.
 * The constructor is private, so only bind creates instances.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvofen.mmtv.R;
import com.renvofen.mmtv.presentation.common.view.CustomWebView;

/**
 * View binding of a big-story component with a live page (layout web_page): title and subtitle, the lead story, two story cards, the page's web view with its progress bar and overlay, and the list of the other stories.
 */
public final class WebPageBinding implements ViewBinding {
  /**
   * Private; getRoot returns it to meet the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * A StoryItemBinding over the view under R.id.toolbar, so its fields reach that layout's
   * children.
   */
  @NonNull
  public final StoryItemBinding toolbar;

  /**
   * header and footer share CardLayoutBinding, giving the same field names over two separate card
   * views.
   */
  @NonNull
  public final CardLayoutBinding header;

  @NonNull
  public final CardLayoutBinding footer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CustomWebView webView;

  /**
   * Typed as plain View, so any widget class under R.id.overlay is accepted.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final RecyclerView list;

  private WebPageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle, @NonNull StoryItemBinding toolbar, @NonNull CardLayoutBinding header, @NonNull CardLayoutBinding footer, @NonNull ProgressBar progress, @NonNull CustomWebView webView, @NonNull View overlay, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
    this.header = header;
    this.footer = footer;
    this.progress = progress;
    this.webView = webView;
    this.overlay = overlay;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and parent layout params do not apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_page, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Each nested binding is built right after its view is found, before the next lookup.
      StoryItemBinding binding_toolbar = StoryItemBinding.bind(toolbar);
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      CardLayoutBinding binding_header = CardLayoutBinding.bind(header);
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      CardLayoutBinding binding_footer = CardLayoutBinding.bind(footer);
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.webView;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new WebPageBinding((LinearLayout) rootView, title, subtitle, binding_toolbar, binding_header, binding_footer, progress, webView, overlay, list);
    }
    // id holds the lookup that broke out; a missing webView, for example, yields a message ending
    // in id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
