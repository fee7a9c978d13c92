package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.mmtv.presentation.common.view.CustomWebView;

/**
 * Header and footer are both card bindings and toolbar is a content item, so each exposes its own
 * nested views.
 */
public final class WebPageBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardLayoutBinding header;

  @NonNull
  public final ContentItemBinding toolbar;

  @NonNull
  public final CardLayoutBinding footer;

  @NonNull
  public final View progress;

  @NonNull
  public final View overlay;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final CustomWebView webView;

  /**
   * Every argument is stored as given; none are looked up or checked here.
   */
  public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull CardLayoutBinding header,
      @NonNull ContentItemBinding toolbar, @NonNull CardLayoutBinding footer,
      @NonNull View progress, @NonNull View overlay, @NonNull RecyclerView list,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle,
      @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.header = header;
    this.toolbar = toolbar;
    this.footer = footer;
    this.progress = progress;
    this.overlay = overlay;
    this.list = list;
    this.title = title;
    this.subtitle = subtitle;
    this.webView = webView;
  }

}
