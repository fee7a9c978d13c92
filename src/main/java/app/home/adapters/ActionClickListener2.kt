/*
 * Handles taps on the search screen and picks its work from mode. Mode 0 passes a tapped recent
 * search to the holder's listener. Any other mode hides the keyboard, resets the fragment's paging
 * flags and starts a new search. item and owner hold different types in each mode and are cast on
 * click, so a caller must pair them with the right mode.
 */
package app.home.adapters

import app.fragment.collectors.SearchFragment
import com.renvofen.mmtv.domain.model.SearchText
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import ui.binding.SearchBinding

class ActionClickListener2(private val mode: Int, private val item: Any? , private val owner: Any?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> 0 .apply {
                val holder = owner as SearchAdapter.SearchTextViewHolder
                val text = item as SearchText?
                if (text != null) {
                    // The listener is held weakly, so the tap does nothing once it has been
                    // collected or when the text is null.
                    val listener = holder.listenerRef?.get()
                    if (listener != null)
                        listener.onRecentSearchClicked(text)
                }
            }

            else -> 1 .apply {
                val fragment = item as SearchFragment
                val binding = owner as SearchBinding
                val context = fragment.context
                // A detached fragment has no context, so the keyboard step is skipped, but the
                // paging reset and the search still run.
                if (context != null) {
                    val rootView = binding.clearButton.rootView
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(rootView.windowToken, 0)
                }
                binding.toolbarBinding.ibSearch.visibility = fragment.goneVisibility
                fragment.isLoadingMore = false
                fragment.isFirstPage = true
                fragment.performSearch("0")
            }

        }

    }
}
