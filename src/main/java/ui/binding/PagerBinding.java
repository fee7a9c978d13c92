package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Previous and next image views sit beside the pager; the list and title are separate from its
 * pages.
 */
public final class PagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView previous;

  @NonNull
  public final AppCompatImageView next;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Fields are final and set once, so views cannot be swapped after construction.
   */
  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView previous,
      @NonNull AppCompatImageView next, @NonNull RecyclerView list, @NonNull AppCompatTextView title,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.previous = previous;
    this.next = next;
    this.list = list;
    this.title = title;
    this.pager = pager;
  }

}
