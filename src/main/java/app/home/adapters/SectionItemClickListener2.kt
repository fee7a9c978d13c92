/*
 * Handles a tap on a HomeContentAdapter item, and only when the holder's contents is non-null. It
 * reports the position and that list, then sends a thumbnail click event keyed by the adapter's
 * sectionId. Unlike the other two handlers, it builds the article url in EventPageData from
 * sectionTitle rather than from a page url.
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

class SectionItemClickListener2(
    private val holder: HomeContentAdapter.ContentViewHolder,
    private val adapter: HomeContentAdapter,
    private val position:Int,
    private val content: Contents
) : View.OnClickListener {
    override fun onClick(view: View?) {

        holder.contents?.let {contents->

            adapter.listenerRef?.get()?.onSectionClicked(position,contents)

            // Section and subsection titles go through toString before slugify, so a missing title
            // becomes the text "null" first.
            val ce = EventClickedComponentItem(adapter.sectionId,
                "thumbnail",
                UrlUtils.slugify(content.section?.title.toString()),
                UrlUtils.slugify(content.subSection?.title.toString()),
                content.lastModified?.toLong()?.let {
                    if(it == 0L) "" else SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    ).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(Date(it))
                })


            val cp = adapter.sectionTitle?.let {
                UrlUtils.buildArticleUrl(it)
            }

            val context = EventPageData("www.newsportal.example",adapter.sectionId, cp)



            // Send Analytics
            adapter.listenerRef?.get()?.onItemClicked(ce,context)

        }
    }
}
