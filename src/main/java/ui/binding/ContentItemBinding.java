package ui.binding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the content_item layout that the web page screen binds; WebPageFragment looks each one
 * up and passes it in.
 */
public final class ContentItemBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView backFab;

  @NonNull
  public final ConstraintLayout noNetworkErrorView;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final WebView webView;

  public ContentItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView backFab,
      @NonNull ConstraintLayout noNetworkErrorView, @NonNull ProgressBar loadingSpinner,
      @NonNull WebView webView) {
    this.root = root;
    this.backFab = backFab;
    this.noNetworkErrorView = noNetworkErrorView;
    this.loadingSpinner = loadingSpinner;
    this.webView = webView;
  }
}
