/*
 * When a category is picked, this recolours the category label and looks up the picked item's text
 * in `filterMap`.
 */
package app.fragment.collectors

import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.renvofen.mmtv.R

/**
 * Class to define the spinner item click listener
 */
class SpinnerItemClickListener(val fragment : SearchFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>,view: View?,position: Int,id: Long) {
        val searchBinding = fragment.binding
        val mode = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryDark)
        searchBinding.toolbarBinding.categoryLabel.setTextColor(mode)
        val key = parent.getItemAtPosition(position) as String
        val str = fragment.filterMap.get(key)
        // The mapped value becomes `pendingCategory` only when it is non-null, non-empty and not
        // `defaultText`. Otherwise the earlier pending category stays, though the label is still
        // recoloured.
        if (str != fragment.defaultText && str != null && str.isNotEmpty()) {
            fragment.pendingCategory = str
        }
    }
}
