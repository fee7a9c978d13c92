/*
 * Holds the live TV screen's root ConstraintLayout together with its two banner containers, player
 * view, list and heading as public final fields. Unlike most of the bindings here, it does no
 * lookups of its own and implements no binding interface. Whatever constructs it supplies the
 * views.
 */
package ui.binding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the live TV layout (livetv_binding); the fragment looks each one up and passes them in.
 */
public final class LiveTvBinding {
  @NonNull
  public final FrameLayout adViewBannerLeft;

  @NonNull
  public final FrameLayout adViewBannerRight;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textViewHeading;

  /**
   * Stores each argument as given, with no check and no lookup. The caller must pass the views
   * that belong together under root.
   */
  public LiveTvBinding(ConstraintLayout root, FrameLayout adViewBannerLeft, FrameLayout adViewBannerRight,
      PlayerView playerView, RecyclerView recyclerView, AppCompatTextView textViewHeading) {
    this.root=root;
    this.adViewBannerLeft=adViewBannerLeft;
    this.adViewBannerRight=adViewBannerRight;
    this.playerView=playerView;
    this.recyclerView=recyclerView;
    this.textViewHeading=textViewHeading;
  }

  public final ConstraintLayout root;
}
