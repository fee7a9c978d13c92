/*
 * Routes a click by its action code. A code of 0 marks the shared view model as clicked, and any
 * other value opens the URL held in the dialog_url string resource.
 */
package app.fragment.collectors

import android.view.View
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.fragment.HomeFragment

class FragmentClickListener(
    private val fragment: HomeFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.sharedViewModel.setClicked(true)
            }
            else -> {
                val urlToOpen = fragment.getString(R.string.dialog_url)
                fragment.openUrl(urlToOpen)
            }
        }
    }
}
