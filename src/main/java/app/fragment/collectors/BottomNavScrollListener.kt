/*
 * Hides the bottom navigation while the view scrolls down and shows it while it scrolls up, by the
 * sign of the vertical change; a zero change leaves it as is.
 */
package app.fragment.collectors

import android.view.View

class BottomNavScrollListener(
    private val fragment: WebPageFragment
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        val dy = scrollY - oldScrollY

        if (dy > 0) {
            fragment.navigationViewModel.setBottomNavShown(false)
        } else if (dy < 0) {
            fragment.navigationViewModel.setBottomNavShown(true)
        }
    }
}
