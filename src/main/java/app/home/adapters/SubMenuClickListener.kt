/*
 * Handles a tap on a sub-menu card. It tells the adapter's listener which ConfigMenu was chosen,
 * then builds a tracking item and page data and sends them through the same listener. Each call
 * reads the weak reference afresh and is skipped if the listener is unset or has been collected.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu

class SubMenuClickListener(
    val adapter: SubMenuAdapter3,
    val subMenuContent : ConfigMenu,
    val pageName: String?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val listener = adapter.listener
        if (listener != null) {
            val thisListener = listener.get()
            if (thisListener != null) {
                thisListener.onSubMenuSelected(subMenuContent)
            }
        }

        // Event Tracking
        val componentPageId = adapter.pageId
        val componentType = "thumbnail"
        val componentTitle = "home"
        // The menu title as a slug for the child component; null when the item has no title.
        val childComponent = subMenuContent.title?.let { UrlUtils.slugify(it) }
        val contentId = ""
        val item = EventClickedComponentItem(
            componentPageId, componentType, componentTitle, childComponent, contentId
        )

        val domain = "www.newsportal.example"
        val pageId = adapter.pageId
        // pageName here is the thumbnail URL the adapter built, so pageUrl is null for items
        // without an image path.
        val pageUrl = pageName?.let { UrlUtils.buildArticleUrl(it) }
        val base = EventPageData(domain, pageId, pageUrl)

        val listnr = adapter.listener
        if (listnr != null) {
            val thisListener = listnr.get()
            if (thisListener != null) {
                thisListener.onItemClicked(item, base)
            }
        }
    }
}
