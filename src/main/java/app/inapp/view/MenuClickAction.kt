package app.inapp.view

import android.view.View
import app.analytics.events.UrlUtils
import app.home.adapters.ContentAdapter
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData

/**
 * Click on a menu card of the in-depth listing: opens the card's menu, then reports the click with
 * the section name and the card's title.
 */
class MenuClickAction(
    private val menu: ConfigMenu,
    private val holder: ContentAdapter.MenuViewHolder,
    private val adapter: ContentAdapter,
    private val imageUrl: String?,
    private val cardType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The listener is read once per callback, so a reference cleared in between skips only
        // the later call.
        adapter.listener?.get()?.onMenuClicked(menu)

        // The section name fills both the first and the third field; the last one is empty.
        val clickedComponentItem = EventClickedComponentItem(
            holder.sectionName,
            "thumbnail",
            holder.sectionName,
            menu.title,
            ""
        )
        // The article URL is built only when the menu has a url; otherwise it is null.
        val eventPageData = EventPageData(
            "www.newsportal.example",
            adapter.sectionName,
            menu.url?.let { UrlUtils.buildArticleUrl(it) }
        )
        // Reported after the menu opens, so an exception in onMenuClicked skips the report.
        adapter.listener?.get()?.onItemClicked(clickedComponentItem, eventPageData)
    }
}
