/*
 * Handles a tap on a section card: it first reports a section click, then builds two analytics
 * payloads from the card's content and the adapter's pageId and sectionUrl. It then passes both
 * payloads to the same weakly held listener.
 */
package app.home.holder

import android.view.View
import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class CardClickListener(
    private val adapter: ContentListAdapter,
    private val position: Int,
    private val content: Contents
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The listener is read through a WeakReference, so if it has been collected both calls in
        // this method do nothing.
        adapter.listener?.get()?.onSectionClicked(position + 5, adapter.featuredContents)

        val section = content.section?.title?.let { UrlUtils.slugify(it) }
        val subSection = content.subSection?.title?.let {
            UrlUtils.slugify(it)
        }

        val timestamp = content.lastModified?.toLong()
        val utcTime = timestamp?.let { // Check if timestamp is not null
            // A null timestamp stays null, but zero becomes an empty string instead of being
            // formatted as the epoch.
            if (it != 0L) {
                // Millis are rendered as ISO-8601 in UTC, for example 1000 gives
                // "1970-01-01T00:00:01.000Z", whatever the device's time zone.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date(it))
            } else {
                ""
            }
        }

        val eventClickedComponentItem = EventClickedComponentItem(
            component_name = adapter.pageId,
            component_type = "thumbnail",
            channel = section,
            section = subSection,
            lastModifiedAt = utcTime
        )

        // The url is only built when the adapter has a sectionUrl, otherwise it is null.
        val eventPageData = EventPageData(
            site = "newsportal.example",
            title = adapter.pageId,
            url = adapter.sectionUrl?.let { UrlUtils.buildArticleUrl(it) },
        )

        adapter.listener?.get()?.onItemClicked(
            eventClickedComponentItem,
            eventPageData
        )
    }
}
