/*
 * Handles taps from two kinds of holders, chosen by which constructor ran: grid cards from
 * ContentGridAdapter and section rows from ContentSectionHolder. For a grid card it first reports
 * a section click with the holder's full list. It then builds an analytics event from the tapped
 * item's section, subsection and last-modified time, plus page data from the holder's title and
 * url. For a section row it only forwards the section click through the holder's weak listener
 * reference.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import app.home.carousel.ContentSectionHolder
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class ContentGridItemClickListener : View.OnClickListener {

    /**
     * 0 for the grid-card constructor, 1 for the section constructor; onClick casts owner and
     * payload to match, and no constructor sets any other value.
     */
    private val mode: Int
    private val position: Int
    private val payload: Serializable?
    private val owner: ThemedViewHolder<*>

    constructor(holder: ContentGridAdapter.ContentViewHolder, position: Int, contents: Contents?) {
        this.mode = 0
        this.owner = holder
        this.position = position
        this.payload = contents
    }

    constructor(holder: ContentSectionHolder, items: ArrayList<*>, position: Int) {
        this.mode = 1
        this.owner = holder
        this.position = position
        this.payload = items
    }

    override fun onClick(view: View) {
        when (this.mode) {
            0 -> {
                // If the holder has no allContents list, no callback fires at all.
                val holder = owner as ContentGridAdapter.ContentViewHolder
                val contentList = holder.contents ?: return
                holder.clickListener?.onSectionClicked(position, contentList)
                val contents = payload as? Contents
                // Titles are slugified only when present; a null section or subsection stays null
                // in the event.
                val sectionTitle = contents?.section?.title?.let { UrlUtils.slugify(it) }
                val subSection = contents?.subSection?.title?.let { UrlUtils.slugify(it) }
                // A null lastModified gives a null time, zero gives an empty string, and any other
                // value is formatted in UTC with milliseconds; the UTC zone makes the literal Z
                // suffix accurate.
                val formattedTime = contents?.lastModified?.let { lastModified ->
                    val millis = lastModified.toLong()
                    if (millis == 0L) "" else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(Date(millis))
                }

                val item = EventClickedComponentItem(
                    holder.templateTitle, "thumbnail", sectionTitle, subSection, formattedTime
                )
                // The page url is built from the holder's url, and the host is a fixed string.
                val pageData = EventPageData("www.news-site.example", holder.templateTitle, UrlUtils.buildArticleUrl(holder.url))
                holder.clickListener?.onItemClicked(item, pageData)
            }

            1 -> {
                val holder = owner as ContentSectionHolder
                @Suppress("UNCHECKED_CAST")
                val list = payload as ArrayList<Contents>
                // Either the listener reference or its target may be absent; in both cases the tap
                // does nothing.
                holder.contentListener?.get()?.onSectionClicked(position, list)
            }
        }
    }
}
