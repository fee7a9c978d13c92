/*
 * Holds typed references to the views of the article_details layout so callers reach them without
 * looking each one up. inflate builds the layout from a LayoutInflater, adds it to the parent
 * afterwards when asked, and hands the root to bind. bind looks up each required child by id in a
 * fixed order and, at the first one absent, throws a NullPointerException naming that id's
 * resource. Otherwise it casts the root to FrameLayout and passes every view to the private
 * constructor. Instances come only from bind, so every field holds a found view once built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvofen.mmtv.R;

/**
 * View binding of the article detail page (layout article_details): the scroll view with the
 * article web view, its footer, share bar, comments and the top and bottom ad slots, the story web
 * view, and the share and close buttons, the loader and the error view.
 */
public final class ArticleDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind casts the root it is given to FrameLayout, so
   * the layout's root has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final WebView storyWebView;

  @NonNull
  public final WebView articleWebView;

  @NonNull
  public final FloatingActionButton shareFab;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final FrameLayout topAdContainer;

  @NonNull
  public final FrameLayout bottomAdContainer;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final LinearLayout articleFooter;

  @NonNull
  public final LinearLayout shareBar;

  @NonNull
  public final FrameLayout commentsView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ProgressBar hybridLoader;

  /**
   * Private so that instances are made only by bind, after each view has been found; it only
   * stores the references.
   */
  private ArticleDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView scrollView,
      @NonNull WebView storyWebView,
      @NonNull WebView articleWebView,
      @NonNull FloatingActionButton shareFab,
      @NonNull AppCompatImageView closeView,
      @NonNull FrameLayout topAdContainer,
      @NonNull FrameLayout bottomAdContainer,
      @NonNull FrameLayout webContainer,
      @NonNull LinearLayout articleFooter,
      @NonNull LinearLayout shareBar,
      @NonNull FrameLayout commentsView,
      @NonNull FrameLayout contentView,
      @NonNull LinearLayout errorView,
      @NonNull ProgressBar hybridLoader) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.storyWebView = storyWebView;
    this.articleWebView = articleWebView;
    this.shareFab = shareFab;
    this.closeView = closeView;
    this.topAdContainer = topAdContainer;
    this.bottomAdContainer = bottomAdContainer;
    this.webContainer = webContainer;
    this.articleFooter = articleFooter;
    this.shareBar = shareBar;
    this.commentsView = commentsView;
    this.contentView = contentView;
    this.errorView = errorView;
    this.hybridLoader = hybridLoader;
  }

  /**
   * Returns the same view that bind was given, so it is the view inflate attached when
   * attachToParent was true.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false uses the parent only for layout parameters and returns the inflated
    // view itself rather than the parent, so the attach below happens after inflation and bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.article_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup the code past the labelled
    // block still knows which view was missing.
    int id;
    // Each failed lookup breaks out of this labelled block; reaching its return means all fourteen
    // children were found.
    missingId: {
      id = R.id.article_scroll_view;
      // The view's type is taken from the assignment, so a view with this id but another class
      // ends in a ClassCastException rather than a null.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.story_web_view;
      WebView storyWebView = ViewBindings.findChildViewById(rootView, id);
      if (storyWebView == null) {
        break missingId;
      }
      id = R.id.article_web_view;
      WebView articleWebView = ViewBindings.findChildViewById(rootView, id);
      if (articleWebView == null) {
        break missingId;
      }
      id = R.id.share_fab;
      FloatingActionButton shareFab = ViewBindings.findChildViewById(rootView, id);
      if (shareFab == null) {
        break missingId;
      }
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }
      id = R.id.top_ad_container;
      FrameLayout topAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (topAdContainer == null) {
        break missingId;
      }
      id = R.id.bottom_ad_container;
      FrameLayout bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }
      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }
      id = R.id.article_footer;
      LinearLayout articleFooter = ViewBindings.findChildViewById(rootView, id);
      if (articleFooter == null) {
        break missingId;
      }
      id = R.id.share_bar;
      LinearLayout shareBar = ViewBindings.findChildViewById(rootView, id);
      if (shareBar == null) {
        break missingId;
      }
      id = R.id.comments_view;
      FrameLayout commentsView = ViewBindings.findChildViewById(rootView, id);
      if (commentsView == null) {
        break missingId;
      }
      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.hybrid_loader;
      ProgressBar hybridLoader = ViewBindings.findChildViewById(rootView, id);
      if (hybridLoader == null) {
        break missingId;
      }
      // The root is cast here to match rootView's declared FrameLayout type.
      return new ArticleDetailsBinding((FrameLayout) rootView, scrollView, storyWebView,
          articleWebView,
          shareFab, closeView,
          topAdContainer, bottomAdContainer, webContainer,
          articleFooter, shareBar, commentsView, contentView, errorView,
          hybridLoader);
    }
    // Example: if share_fab is absent, id still holds R.id.share_fab, and the message ends with
    // its full resource name in package:type/entry form, such as com.renvofen.mmtv:id/share_fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
