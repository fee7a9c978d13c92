/*
 * Handles a tap on a ListCardAdapter row using only state stored on the holder. It logs the size
 * of the holder's list and reports the position, shifted by holder.offset, together with that
 * list. It then builds and sends the same thumbnail analytics event and page data as
 * ContentItemClickListener2, using the holder's page id and url.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import logging.Logger2
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ListItemClickListener(
    private val holder: ListCardAdapter.ListCardViewHolder,
    private val position: Int,
    private val content: Contents
) : View.OnClickListener {
    override fun onClick(view: View?) {

        val contents:ArrayList<Contents>? = holder.contents
        if(contents!=null){
            Logger2.log("Contents: ${contents.size}")
            // With an offset of 3, a tap on row 2 reports position 5 in the holder's list.
            holder.listener?.get()?.onSectionClicked(position+holder.offset,contents)
            // Generate Data for Analytics
            val ce = EventClickedComponentItem(
                holder.pageId,
                "thumbnail",
                UrlUtils.slugify(content.section?.title.toString()),
                UrlUtils.slugify(content.subSection?.title.toString()),
                content.lastModified?.toLong()?.let {
                    // A value of 0 gives an empty date string and null passes null. Any other
                    // value is formatted as a UTC timestamp from epoch milliseconds.
                    if(it == 0L) "" else SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    ).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(Date(
                        it
                    ))
                })


            val cp = holder.pageUrl?.let{
                UrlUtils.buildArticleUrl(it)
            }

            val context =
                EventPageData("www.newsportal.example", holder.pageId, cp)

            // Send Analytics
            holder.listener?.get()?.onItemClicked(ce,context)
        }
    }
}
