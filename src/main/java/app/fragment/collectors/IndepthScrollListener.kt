/*
 * Reacts to each scroll change of a view by taking the last child of the fragment's binding
 * container and reading its height into a local value.
 */
package app.fragment.collectors

import android.view.View
import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment

class IndepthScrollListener(private val fragment: IndepthSubListingFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        fragment.binding.apply {
            val child: View = container.getChildAt(container.childCount - 1)
            val distanceOfListViewBottom: Int = child.height
        }
    }
}
