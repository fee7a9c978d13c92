/*
 * Turns a tap on a content card into two calls on a weakly held listener. The first,
 * onSectionClicked, gets an index and a list to open; the second, onItemClicked, gets an analytics
 * event and page data. kind 0 expects owner to be a ContentAdapter2.ContentViewHolder and every
 * other value a CarouselAdapter, and a mismatch throws ClassCastException on click. Both branches
 * stamp the event with the item's lastModified time formatted in UTC, or an empty string when that
 * time is 0.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import app.home.holder.CarouselAdapter
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** Unified click listener for [ContentAdapter2.ContentViewHolder] and [CarouselAdapter]. */
class ContentClickListener2(
    val owner: Any,
    val position: Int,
    val contents: Contents,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val holder = owner as ContentAdapter2.ContentViewHolder
                val sectionContents = holder.secondaryContents
                if (sectionContents != null) {
                    // The index is shifted by the holder's positionOffset: row 2 with offset 10
                    // opens item 12 of secondaryContents. Without secondaryContents the click
                    // sends nothing, not even the event.
                    holder.listenerRef?.get()?.onSectionClicked(position + holder.positionOffset, sectionContents)

                    val itemData = contents
                    val clickedItem =
                        EventClickedComponentItem(
                            holder.sectionLabel,
                            "thumbnail",
                            UrlUtils.slugify(itemData.section?.title.toString()),
                            UrlUtils.slugify(itemData.subSection?.title.toString()),
                            itemData.lastModified?.toLong()?.let {
                                // A lastModified of 0 becomes an empty string, and a null
                                // lastModified leaves the field null.
                                if (it == 0L) {
                                    ""
                                } else {
                                    // The trailing Z is literal text, so the zone must be UTC for
                                    // it to hold; 1000 ms formats as 1970-01-01T00:00:01.000Z.
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                        .apply { timeZone = TimeZone.getTimeZone("UTC") }
                                        .format(Date(it))
                                }
                            },
                        )
                    val pageData =
                        EventPageData(
                            "www.portal.example",
                            holder.sectionLabel,
                            holder.sectionTitle?.let { UrlUtils.buildArticleUrl(it) },
                        )
                    holder.listenerRef?.get()?.onItemClicked(clickedItem, pageData)
                }
            }
            else -> {
                val holder = owner as CarouselAdapter
                val mapped = contents
                // The index is the position modulo 5, so position 7 reports 2, with the adapter's
                // featuredContents as the list.
                holder.listener.get()?.onSectionClicked(position % 5, holder.featuredContents)

                val clickedItem =
                    EventClickedComponentItem(
                        holder.sectionTitle,
                        "thumbnail",
                        mapped.section?.title?.let { UrlUtils.slugify(it) },
                        mapped.subSection?.title?.let { UrlUtils.slugify(it) },
                        mapped.lastModified?.toLong()?.let {
                            if (it == 0L) {
                                ""
                            } else {
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                                    .format(Date(it))
                            }
                        },
                    )
                // Here the article url is built from pageId rather than from sectionTitle; a null
                // pageId leaves it null.
                val pageData =
                    EventPageData(
                        "www.portal.example",
                        holder.sectionTitle,
                        holder.pageId?.let { UrlUtils.buildArticleUrl(it) },
                    )
                holder.listener.get()?.onItemClicked(clickedItem, pageData)
            }
        }
    }
}
