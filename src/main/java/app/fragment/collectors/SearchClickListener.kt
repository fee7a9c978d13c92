/*
 * Handles clicks in two modes. Mode 0 expects the target to be a `SearchFragment` and the extra to
 * be a `SearchBinding`, and it toggles the toolbar. Any other mode expects the target to be a
 * `ComponentConfigs` and the extra to be a `ContentSectionHolder`, and it passes the section title
 * on.
 */
package app.fragment.collectors

import android.view.View
import app.home.carousel.ContentSectionHolder
import com.renvofen.mmtv.domain.model.ComponentConfigs
import ui.binding.SearchBinding

class SearchClickListener(private val mode: Int, val target: Any?, val extra: Any?) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val caller = this.target as SearchFragment
                val incoming = this.extra as SearchBinding
                val currentState = caller.expanded
                val toolBar = incoming.toolbarBinding
                // An expanded toolbar is hidden using the fragment's `goneVisibility` value;
                // otherwise it is shown. The `expanded` flag is flipped either way.
                if (currentState) {
                    caller.expanded = false
                    toolBar.root.visibility = caller.goneVisibility
                } else {
                    caller.expanded = true
                    toolBar.root.visibility = View.VISIBLE
                }
            }
            else -> {
                val caller = this.extra as ContentSectionHolder
                val config = this.target as ComponentConfigs?
                config?.title?.let { title ->
                    caller.subMenuListener?.get()?.onTitleClicked(title)
                }
            }
        }
    }

}
