/*
 * Turns the scroll view's vertical offset into a percentage and stores it in the fragment's
 * scrollProgress.
 */
package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.CategoryListFragment

class ScrollProgressListener(private val fragment: CategoryListFragment) : 
    android.view.View.OnScrollChangeListener {
    override fun onScrollChange(
        v: android.view.View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val scrollView = fragment.binding.scroll
        val child = scrollView.getChildAt(scrollView.childCount - 1)
        // Divides by the last child's full height, so scrollY 500 over a 2000-pixel child gives
        // 25.
        fragment.scrollProgress = scrollY.toFloat() / child.height * 100
    }
}
