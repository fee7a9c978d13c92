/*
 * Handles a tap on one content card in two steps. First it reports the tapped position and the
 * adapter's whole list to the adapter's listener. Then it builds a click analytics event and page
 * data from this item and the adapter's templateTitle and feedUrl, and sends them through the same
 * listener. Both calls read the weak reference at tap time, so each call is skipped if the
 * listener is gone by then.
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

class ContentItemClickListener(
    private val adapter: ContentListAdapter,
    private val position: Int,
    private val content: Contents
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.listener?.get()?.run {
            @Suppress("UNCHECKED_CAST")
            onSectionClicked(position, adapter.contents as ArrayList<Contents>)
        }

        val analyticEvent = EventClickedComponentItem(
            component_name = adapter.templateTitle,
            component_type = "thumbnail",
            channel = UrlUtils.slugify(content.section?.title.toString()),
            section = UrlUtils.slugify(content.subSection?.title.toString()),
            lastModifiedAt = content.lastModified?.toLong()?.let {
                // lastModified is read as epoch milliseconds and written in UTC ISO-8601 form. A
                // value of 0 gives an empty string, and a null lastModified leaves the field null.
                if (it == 0L) "" else {
                    val date = Date(it)
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    simpleDateFormat.format(date)
                }
            }
        )

        val eventPageData = EventPageData(
            site = "www.broadcaster.example",
            title = adapter.templateTitle,
            url = adapter.feedUrl?.let { UrlUtils.buildArticleUrl(it) }
        )

        adapter.listener?.get()?.run {
            onItemClicked(analyticEvent, eventPageData)
        }
    }
}
