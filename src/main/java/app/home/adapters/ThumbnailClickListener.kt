/*
 * On a card tap, reports the position and full list to the adapter's listener as a section click,
 * then builds tracking data and reports it as an item click. The tracking item turns the section
 * and subsection titles into slugs and converts lastModified into a UTC timestamp. The page data
 * adds the adapter's pageId and a URL built from its pageName.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ThumbnailClickListener(
    val adapter: ThumbnailAdapter,
    val position: Int,
    val contents: Contents
) : View.OnClickListener {

    override fun onClick(view: View) {
        val listener = adapter.listener
        if (listener != null) {
            val thisListener = listener.get()
            if (thisListener != null) {
                thisListener.onSectionClicked(position, adapter.contents)
            }
        }

        // Event Tracking
        val componentPageId = adapter.pageId
        val componentType = "thumbnail"
        // A null section or subsection is interpolated as the text "null" before slugging, so the
        // slug is built from that word rather than being null.
        val componentTitle = UrlUtils.slugify("${contents.section?.title}")
        val childComponent = UrlUtils.slugify("${contents.subSection?.title}")
        // lastModified is read as epoch milliseconds. For example, "1000" gives
        // 1970-01-01T00:00:01.000Z, "0" gives an empty string, and a null value leaves contentId
        // null.
        val contentId = contents.lastModified?.let { lastModifiedStr ->
            val lastModifiedLong = lastModifiedStr.toLong()
            if (lastModifiedLong == 0L) "" else {
                val date = Date(lastModifiedLong)
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                format.timeZone = TimeZone.getTimeZone("UTC")
                val dateStr = format.format(date)
                dateStr
            }
        }
        val item = EventClickedComponentItem(
            componentPageId, componentType, componentTitle, childComponent, contentId
        )

        val domain = "www.newsportal.example"
        val pageId = adapter.pageId
        val pageUrl = adapter.pageName?.let { UrlUtils.buildArticleUrl(it) }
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
