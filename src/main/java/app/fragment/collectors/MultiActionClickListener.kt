/*
 * Dispatches clicks by kind. Kind 0 sends the third header menu label from the binding in second
 * to the home fragment in first. Any other kind takes the title from the configs in first and
 * passes it to the listener behind the content list holder's reference.
 */
package app.fragment.collectors

import android.view.View
import app.home.adapters.ComponentAdapter
import app.home.carousel.ContentListHolder
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import ui.binding.HomeBodyBinding

class MultiActionClickListener(
    private val kind: Int,
    private val first: Any?,
    private val second:Any?

) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (first as HomeFragment).onHeaderMenuClicked((second as HomeBodyBinding).headerMenuText3.text.toString())
            else -> {
                val holder = second as ContentListHolder
                // A null configs and a null title both leave title null, so the click is dropped.
                val title = (first as ComponentConfigs?)?.title
                if (title != null) {
                    val itemListener: ComponentAdapter.ComponentActionListener? =
                        (holder.itemListenerRef?.get() as ComponentAdapter.ComponentActionListener?)
                    itemListener?.onTitleClicked(title)
                }
            }
        }

    }

}
