/*
 * Turns taps from three kinds of owners into callbacks on weakly held listeners. The kind is fixed
 * at construction and checked in onClick: kind 1 handles a CategoryHeaderAdapter, kind 2 a
 * FeaturedStoryHolder, and any other value is treated as a ContentViewHolder row. Owner and
 * payload are stored untyped and cast back per kind, so a mismatched pair fails with a
 * ClassCastException at click time. The list and header paths also build an
 * EventClickedComponentItem and an EventPageData and pass them to onItemClicked.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import logging.Logger2
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import home.holder.FeaturedStoryHolder
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ItemClickListener : View.OnClickListener {

    // 0: list item holder, 1: category header adapter, 2: featured story holder
    private val kind: Int
    private val owner: Any
    /**
     * Holds either the row list (an ArrayList) or a ComponentConfigs, matching kind.
     */
    private val payload: Serializable
    private val position: Int
    private val contents: Contents?

    constructor(
        contents: Contents?,
        owner: FeaturedStoryHolder,
        payload: ComponentConfigs,
        position: Int
    ) {
        kind = 2
        this.owner = owner
        this.payload = payload
        this.position = position
        this.contents = contents
    }

    /**
     * Used for the list-item holder (kind 0) and the category header (kind 1); the list is kept as
     * given, ads included.
     */
    constructor(
        owner: Any,
        payload: ArrayList<*>,
        position: Int,
        contents: Contents?,
        kind: Int
    ) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.position = position
        this.contents = contents
    }

    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                onHandlerClick(v)
                return
            }
            2 -> {
                onFeaturedStoryClick(v)
                return
            }
        }
        // Reached for every kind other than 1 and 2; contents must be non-null here.
        val ownerLocal = owner as HomeContentAdapter2.ContentViewHolder
        val contentsLocal = payload as ArrayList<Contents>
        val contentsTemp = contents!!
        if (ownerLocal.isExpanded) {
            var section = ownerLocal.allContents
            // An empty allContents on the holder is filled in place with the tapped list, so the
            // list the adapter shares with the holder keeps those items afterwards.
            if (section.isEmpty()) {
                section.addAll(contentsLocal)
            }
            ownerLocal.listener?.get()?.onSectionClicked(position + ownerLocal.offset, section)
        } else {
            // Without a title url no section callback fires, but the click event below is still
            // sent.
            val url = contentsTemp.contentTitle?.url
            if (url != null && url.isNotEmpty()) {
                val currentUrl = contentsTemp.contentTitle?.url
                val newPosition = currentUrl?.let {
                    contentsLocal.indexOfFirst { content -> content.contentTitle?.url == currentUrl }
                }
                val section = ArrayList<Contents>()
                for (contents in contentsLocal) {
                    if (contents.template == TemplateType.ADS) continue
                    section.add(contents)
                }
                Logger2.log("Current Position: $newPosition")
                var updatedPosition = -1
                var index = 0
                for (contents in section) {
                    // The reported position counts only non-ad rows. In [A, B, C, D, E, ad, F]
                    // with F tapped, F's url is found at 6, the ad-free list is [A, B, C, D, E,
                    // F], and F sits at 5, so 5 plus offset is sent. If the matched element is an
                    // ad, no match is found and -1 plus offset is sent.
                    if (contents == contentsLocal[newPosition ?: 0]) {
                        updatedPosition = index
                        break
                    }
                    index++
                }
                ownerLocal.listener?.get()?.onSectionClicked(updatedPosition + ownerLocal.offset, section)
            }
        }
        val event = EventClickedComponentItem(
            component_name = ownerLocal.pageId,
            component_type = "thumbnail",
            channel = UrlUtils.slugify(contentsTemp.section?.title.toString()),
            section = UrlUtils.slugify(contentsTemp.subSection?.title.toString()),
            lastModifiedAt = contentsTemp.lastModified?.let { timestamp ->
                val millis = timestamp.toLong()
                // A lastModified of zero gives an empty string and a null one leaves the field
                // null. Any other value is read as epoch milliseconds and printed in UTC: 1000
                // becomes 1970-01-01T00:00:01.000Z.
                if (millis == 0L) ""
                else {
                    val date = Date(millis)
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(date)
                }
            }
        )
        val pageData = EventPageData(
            site = "www.newsportal.example",
            title = ownerLocal.pageId,
            url = ownerLocal.pageUrl?.let { UrlUtils.buildArticleUrl(it) }
        )
        // Each callback resolves the weak reference on its own; once the listener has been
        // collected, nothing is delivered.
        ownerLocal.listener?.get()?.onItemClicked(event, pageData)
    }

    /**
     * Kind 1: owner must be a CategoryHeaderAdapter and contents non-null. The position and the
     * full list, ads included, go to the callback unchanged.
     */
    private fun onHandlerClick(v: View?) {
        val ownerLocal = owner as CategoryHeaderAdapter
        val contentsLocal = payload as ArrayList<Contents>
        val contentsTemp = contents!!
        ownerLocal.listenerRef?.get()?.onMoreClicked(position, contentsLocal)
        // Same event shape as the list path, with templateTitle as the component name and page
        // title and the adapter's url as the page url.
        val event = EventClickedComponentItem(
            component_name = ownerLocal.templateTitle,
            component_type = "thumbnail",
            channel = UrlUtils.slugify(contentsTemp.section?.title.toString()),
            section = UrlUtils.slugify(contentsTemp.subSection?.title.toString()),
            lastModifiedAt = contentsTemp.lastModified?.let { timestamp ->
                val millis = timestamp.toLong()
                if (millis == 0L) ""
                else {
                    val date = Date(millis)
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(date)
                }
            }
        )
        val pageData = EventPageData(
            site = "www.newsportal.example",
            title = ownerLocal.templateTitle,
            url = ownerLocal.url?.let { UrlUtils.buildArticleUrl(it) }
        )
        ownerLocal.listenerRef?.get()?.onItemClicked(event, pageData)
    }

    /**
     * Forwards a section click with the raw position and the configs' contents. It does so only
     * when contents is non-null and the adapter reference still resolves, and it sends no tracking
     * event.
     */
    private fun onFeaturedStoryClick(v: View?) {
        val ownerLocal = owner as FeaturedStoryHolder
        if (contents != null) {
            val listenerWeakRef = ownerLocal.adapterRef
            val listener = listenerWeakRef?.get()
            if (listener != null) {
                val componentConfigs = payload as ComponentConfigs
                listener.onSectionClicked(position, componentConfigs.contents)
            }
        }
    }
}
