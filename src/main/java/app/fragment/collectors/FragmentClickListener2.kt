/*
 * Mode 0 launches a TopMenuClickCoroutine block for the home fragment on the provider's main
 * dispatcher. Any other mode opens the URL held in the more_page_url string resource.
 */
package app.fragment.collectors

import android.view.View
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FragmentClickListener2 (private val fragment: HomeFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // The new CoroutineScope belongs to no lifecycle, so leaving the fragment does not
            // cancel the launched block.
            0 -> CoroutineScope(fragment.dispatcherProvider.main()).launch(block = TopMenuClickCoroutine(
                fragment
            )
            )
            else -> fragment.openUrl(fragment.getString(R.string.more_page_url))
        }
    }
}
