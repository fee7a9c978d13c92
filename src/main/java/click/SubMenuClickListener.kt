package click

import android.view.View
import app.home.adapters.SubMenuAdapter2
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title

/**
 * Click on a row of SubMenuAdapter2: the row's submenu opens as a title through the holder's
 * listener. Kind 1 is the only kind the adapter creates.
 */
class SubMenuClickListener(
    val kind: Int,
    val holder: SubMenuAdapter2.SubMenuViewHolder,
    val subMenuContent: ConfigMenu?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                // A row without a ConfigMenu, or a listener already collected, does nothing.
                val content = subMenuContent ?: return
                holder.listener?.get()?.onTitleClicked(Title(content.title, content.url, content.target))
            }
        }
    }
}
