package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the root plus its header card, list and title; all are required and never reassigned.
 */
public final class ListContentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardLayoutBinding header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView title;

  public ListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardLayoutBinding header, @NonNull RecyclerView list,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
    this.title = title;
  }
}
