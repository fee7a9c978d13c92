package app.home.carousel

import android.view.View

/**
 * Scroll listener for the list of a [BannerPresenter].
 *
 * Resets the list's padding to zero on every scroll change, whether or not
 * the list can still scroll horizontally.
 *
 * @param holder the [BannerPresenter] whose bound list is being scrolled.
 */
class ScrollPaddingListener(val holder: BannerPresenter) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Both branches apply zero padding, so the result is the same whether or not the list can
        // still scroll right.
        if (holder.binding.recyclerView.canScrollHorizontally(1).not()) {
            holder.binding.recyclerView.setPadding(0, 0, 0, 0)
        } else {
            holder.binding.recyclerView.setPadding(0, 0, 0, 0)
        }
    }

}
