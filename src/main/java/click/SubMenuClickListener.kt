package click

import android.view.View
import app.home.adapters.SubMenuAdapter2
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title

/**
 * Click on a component's sub-menu chip: opens the entry as a title through the row's listener.
 * A row without an entry does nothing.
 */
class SubMenuClickListener(
    val kind: Int,
    val holder: SubMenuAdapter2.SubMenuViewHolder,
    val content: ConfigMenu?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val entry = content ?: return
        // The title is built from the entry's title, url and target; a cleared weak listener makes
        // the click do nothing.
        holder.listener?.get()?.onTitleClicked(Title(entry.title, entry.url, entry.target))
    }
}
