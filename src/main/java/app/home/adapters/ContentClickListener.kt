/*
 * Click listener whose constructor fixes its behaviour: one for a CategoryAdapter item, one for a
 * MultiStoryHolder section. The CategoryAdapter path reports a see-all click for the adapter's
 * contents. It then builds analytics data from the clicked article (slugged section and subsection
 * titles and a UTC timestamp) and reports an item click. The MultiStoryHolder path reports a
 * section click with the article list. Listeners are reached through weak references, so nothing
 * is reported once a listener is gone.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import home.holder.MultiStoryHolder
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ContentClickListener: View.OnClickListener{

    /**
     * Selects the onClick branch: 0 is set only by the CategoryAdapter constructor, 1 only by the
     * MultiStoryHolder one.
     */
    val type: Int
    val holder: Any
    val position: Int
    /**
     * Holds a single Contents for type 0 and an ArrayList<Contents> for type 1; onClick casts back
     * by type.
     */
    val content : Serializable

    constructor(holder: CategoryAdapter, position: Int, content: Contents)
    {
        type = 0
        this.holder = holder
        this.position = position
        this.content = content
    }

    constructor(holder: MultiStoryHolder, content: ArrayList<Contents>, position: Int)
    {
        type = 1
        this.holder = holder
        this.content = content
        this.position = position
    }

   override fun onClick(v: View) {
        when(type) {
            0 -> {
                val storyHolder = holder as CategoryAdapter
                // onSeeAll gets the constructor's position and the adapter's whole contents, and
                // runs before the analytics call.
                storyHolder.listener?.get()?.onSeeAll(position, storyHolder.contents)
                val article = content as Contents
                // A missing section or title becomes the string "null" through toString, so
                // slugify still receives text.
                val slugSection = UrlUtils.slugify(article.section?.title.toString())
                val slugSubSection = UrlUtils.slugify(article.subSection?.title.toString())
                // lastModified holds epoch millis; 0 means no date
                val modifiedDate = article.lastModified?.let {
                    val millis = it.toLong()
                    if (millis == 0L) {
                        ""
                    } else {
                        // The literal 'Z' is correct only because the zone is set to UTC on the
                        // next line.
                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        // modifiedDate is null when lastModified is null, empty for 0, and a UTC
                        // timestamp with millisecond precision otherwise.
                        formatter.format(Date(millis))
                    }
                }
                // categoryTitle is passed as it stands, not slugified.
                val analyticsArticle = EventClickedComponentItem(storyHolder.categoryTitle, "thumbnail", slugSection, slugSubSection, modifiedDate)
                val pageData = EventPageData(
                    "www.newsportal.example",
                    storyHolder.categoryTitle,
                    article.section?.url?.let { UrlUtils.buildArticleUrl(it) })
                storyHolder.listener?.get()?.onItemClicked(analyticsArticle, pageData)
            }
            else -> {
                val storyHolder = holder as MultiStoryHolder
                val articles = content as ArrayList<Contents>
                // Forwards the constructor's position as the section index with the article list.
                storyHolder.clickListenerRef?.get()?.onSectionClicked(position, articles)
            }
        }
    }

}
