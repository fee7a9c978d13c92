/*
 * When the chip is checked or unchecked, this copies `sourceView`'s text into the search field,
 * unchecks `childChip` and then calls `resetSearch`, in that order.
 */
package app.fragment.collectors

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

class ChipCheckedListener (val fragment: SearchFragment, val sourceView : Chip, val childChip : Chip) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        val searchBinding = fragment.binding
        searchBinding.searchField.setText(sourceView.text.toString())
        childChip.isChecked = false
        fragment.resetSearch()
    }


}
