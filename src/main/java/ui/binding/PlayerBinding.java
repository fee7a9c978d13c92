/*
 * Finds the media3 PlayerView under R.id.player in an already inflated layout and keeps only that
 * view; there is no inflate method.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import com.renvofen.mmtv.R;

public final class PlayerBinding{

  @NonNull
  public final PlayerView player;

  /**
   * rootView is not kept; only player is stored.
   */
  public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView player) {
    this.player = player;
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    int id = R.id.player;
    PlayerView player = ViewBindings.findChildViewById(rootView, id);
    if (player == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires a ConstraintLayout root even though the root is then dropped.
    return new PlayerBinding((ConstraintLayout) rootView, player);
  }

}
