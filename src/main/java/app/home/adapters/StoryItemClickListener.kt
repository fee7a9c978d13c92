/*
 * Handles a tap on a story. It first reports the whole story list with the tapped position, then
 * sends an analytics event built from the story's section, subsection and last-modified time and
 * from the adapter's title and url. The listener is looked up through the adapter's weak reference
 * separately for each callback, so a collected listener receives nothing.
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

internal class StoryItemClickListener(
    val adapter: StoryAdapter,
    private val position: Int,
    private val contents: Contents
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listenerRef?.get()?.onSeeAllClicked(position, adapter.contents)
        // A null title is interpolated as the text "null", and that text is what gets slugified.
        val sectionTitle = UrlUtils.slugify("${contents.section?.title}")
        val subsection = UrlUtils.slugify("${contents.subSection?.title}")
        val millis = contents.lastModified?.toLong()
        // null when lastModified is null, empty for zero, and otherwise UTC with milliseconds.
        val timestamp = if (millis == null) null else if(millis == 0L) "" else SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))


        val item = EventClickedComponentItem(adapter.templateTitle, "thumbnail", sectionTitle, subsection, timestamp)
        // With no adapter url, the page data carries a null url.
        val url = adapter.url?.let { UrlUtils.buildArticleUrl(it) }
        val pageData = EventPageData("www.news-site.example", adapter.templateTitle, url)
        adapter.listenerRef?.get()?.onItemClicked(item, pageData)
    }
}
