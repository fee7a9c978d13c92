/*
 * Unless currentFragmentName is SearchFragment or LiveTVFragment, clears pageViewModel's
 * screenName, then suspends while collecting _dataValue through a DataContentCollector.
 */
package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import com.renvofen.mmtv.presentation.fragment.DataFragment

suspend fun DataFragment.LoadContentJob() {
    val fm: FragmentManager = parentFragmentManager
    fm.fragments.last()
    if (this.currentFragmentName != "SearchFragment" &&
        this.currentFragmentName != "LiveTVFragment"
    ) {
        pageViewModel?.screenName = ""
    }
    viewModelLazy._dataValue.collect(DataContentCollector(this))
}
