package app.home.adapters

import androidx.fragment.app.Fragment
import app.fragment.collectors.PlaceholderFragment
import app.pager.BasePagerAdapter

/**
 * Pager adapter that shows a [PlaceholderFragment] on every page
 */
class HomePagerAdapter(
    fm: Fragment,
    val pageCount: Int
) : BasePagerAdapter(fm) {

    /**
     * Every page gets a new PlaceholderFragment; position is ignored.
     */
    override fun createFragment(position: Int): Fragment {
        return PlaceholderFragment()
    }

    /**
     * The page count is fixed when the adapter is created.
     */
    override fun getItemCount(): Int {
        return pageCount
    }
}
