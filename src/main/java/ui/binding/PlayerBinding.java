package ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

/**
 * rootView is accepted but only the player view is kept.
 */
public final class PlayerBinding{

  @NonNull
  public final PlayerView player;

  public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView player) {
    this.player = player;
  }

}
