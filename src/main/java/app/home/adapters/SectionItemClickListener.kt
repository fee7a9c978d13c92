/*
 * Handles a tap on an item under a category header in CategoryHeaderAdapter. It first tells the
 * adapter's listener which position and item list were chosen. It then builds a click analytics
 * event and page data, deriving the page url from the adapter's url, and passes them to the same
 * weakly held listener.
 */
package app.home.adapters

import android.view.View
import app.task.UrlBuilder
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class SectionItemClickListener(
    private val adapter: CategoryHeaderAdapter,
    private val items: ArrayList<Contents>,
    private val position: Int,
    private val content: Contents
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val listener = adapter.listenerRef?.get()
        // onMoreClicked runs before the analytics data is built. With a null listener it is
        // skipped and the event is still built.
        listener?.onMoreClicked(position, items)

        val analyticEvent = EventClickedComponentItem(
            component_name = adapter.templateTitle,
            component_type = "thumbnail",
            channel = content.section?.title.toString(),
            section = content.subSection?.title.toString(),
            lastModifiedAt = content.lastModified?.toLong()?.let {
                // A zero timestamp yields an empty string; a null lastModified leaves
                // lastModifiedAt null.
                if (it == 0L) "" else {
                    val date = Date(it)
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    simpleDateFormat.format(date)
                }
            }
        )

        // A url ending in ".html" is prefixed with the feeds host and has ".html" replaced by
        // ".articlefeed.html". For example, "/news/world.html" becomes the feeds host plus
        // "/news/world.articlefeed.html". Note that replace acts on every ".html" in the string.
        // Other urls are combined by UrlBuilder.build, and a null adapter url leaves url null.
        val url = adapter.url?.let { feedUrl ->
            if (feedUrl.endsWith(".html", false)) {
                "https://feeds.broadcaster.example" + feedUrl.replace(".html", ".articlefeed.html")
            } else UrlBuilder.build("https://feeds.broadcaster.example", feedUrl, ".articlefeed.html")
        }

        val eventPageData = EventPageData(
            site = "www.broadcaster.example",
            title = adapter.templateTitle,
            url = url
        )

        // The weak reference is read again here, so this call is skipped if the listener was
        // cleared since the first call.
        adapter.listenerRef?.get()?.onItemClicked(analyticEvent, eventPageData)
    }
}
