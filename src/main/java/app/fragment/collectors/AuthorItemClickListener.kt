/*
 * When an author suggestion is clicked, this recolours the author label and stores that author's
 * id as a string in `pendingAuthor`. The position indexes `fragment.authorList`, so that list must
 * be in the same order as the adapter's rows.
 */
package app.fragment.collectors

import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.renvofen.mmtv.R

/**
 * Class for defining the listener object for Author suggestion Row Item.
 */
class AuthorItemClickListener(val fragment  : SearchFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val searchBinding = fragment.binding

        var mode = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryDark)
        searchBinding.toolbarBinding.authorLabel.setTextColor(mode)
        fragment.pendingAuthor = fragment.authorList[position].authorId.toString()
    }
}
