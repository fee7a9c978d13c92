/*
 * Reports a tap on one content thumbnail in two listener calls. It first tells the adapter's
 * listener which position in which list was hit. It then builds clicked-item and page event data
 * from the content and the adapter's section name and page url, and sends both in a second call.
 * The listener is read from its weak reference before each call, so either call can be skipped on
 * its own.
 */
package app.home.adapters

import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import android.view.View

class ContentClickListener3(
    private val owner: TitledListAdapter,
    private val contentList: ArrayList<Contents>,
    private val position: Int,
    private val content: Contents
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.listenerRef?.get()?.onSectionClicked(position, contentList)
        // Last modified time as a UTC timestamp, empty when it is 0
        val lastModified = content.lastModified?.let {
            val time = it.toLong()
            if (time == 0L) {
                ""
            } else {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.format(Date(time))
            }
        }
        val eventData = EventClickedComponentItem(
            owner.sectionName,
            "thumbnail",
            UrlUtils.slugify(content.section?.title.toString()),
            UrlUtils.slugify(content.subSection?.title.toString()),
            lastModified
        )
        val pageUrl = owner.pageUrl?.let { UrlUtils.buildArticleUrl(it) }
        val pageData = EventPageData(
            "www.newsportal.example",
            owner.sectionName,
            pageUrl
        )
        owner.listenerRef?.get()?.onItemClicked(eventData, pageData)
    }
}
