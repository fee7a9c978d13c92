/*
 * Keeps a custom progress bar in step with a pager. Each selected position is reduced modulo five
 * and stored in the shared pageIndex. It is then passed to updateProgress with the previous index
 * and becomes lastPage.
 */
package app.home.holder

import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

class PageChangeListener(
    private val pageIndex: Ref.IntRef,
    private val host: HomeComponentHolder,
    private val lastPage: Ref.IntRef
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Position 7 becomes 2, so the progress bar only ever sees indices 0 to 4.
        val position = position % 5
        pageIndex.element = position
        host.customProgressBar.updateProgress(position, lastPage.element)
        lastPage.element = pageIndex.element
    }
}
