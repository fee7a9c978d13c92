/*
 * Handles a tap on a ContentCardAdapter card. It first reports the position and the adapter's
 * whole contents list. Then it builds an EventClickedComponentItem and an EventPageData from the
 * captured content and the adapter's page fields, and sends them through the same weak listener.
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

class ContentItemClickListener2(
    private val adapter: ContentCardAdapter,
    private val position: Int,
    private val content: Contents
) : View.OnClickListener {
    override fun onClick(view: View?) {

        adapter.listener?.get()?.onSectionClicked(position,adapter.contents)

        // Generate Data for Analytics
        val ce = EventClickedComponentItem(adapter.pageID,
            "thumbnail",
            UrlUtils.slugify(content.section?.title.toString()),
            UrlUtils.slugify(content.subSection?.title.toString()),
            content.lastModified?.toLong()?.let {
                // lastModified is read as epoch milliseconds. 0 gives an empty string, null passes
                // null, and 1000 formats as 1970-01-01T00:00:01.000Z in UTC.
                if(it == 0L) "" else SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                ).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(
                    it
                ))
            })


        val cp = adapter.pageUrl?.let {
            UrlUtils.buildArticleUrl(it)
        }

        val context =
            EventPageData("www.newsportal.example", adapter.pageID, cp)


        // Send Analytics
        adapter.listener?.get()?.onItemClicked(ce,context)
    }
}
