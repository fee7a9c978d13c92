/*
 * Turns a click on a title, section header or thumbnail row into a callback on a listener reached
 * through a weak reference. The integer kind fixed at construction decides how first and second
 * are cast and which callback fires. Each creator must therefore pass the pair that matches its
 * kind, or the cast throws ClassCastException at click time. When the reference is null or its
 * listener has been collected, the click does nothing. In kind 1 the section callback and then the
 * analytics event go to the same listener, in that order.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import app.home.carousel.BannerPresenter
import app.home.carousel.BrowseMoreViewHolder
import app.home.carousel.CategoryHeaderHolder
import app.home.carousel.ContentStripHolder
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs

/** Click listener shared by several holders and adapters; [kind] selects what [first] and [second] are. */
class ActionClickListener(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Kind 0 comes from ContentViewHolder's subtitle. The clicked item's subSection
                // supplies title, url and icon, and each is null when subSection is null.
                val item = first as Contents
                val holder = second as ContentAdapter2.ContentViewHolder
                val subSection = item.subSection
                holder.titleListenerRef?.get()?.onTitleClicked(
                    Title(
                        subSection?.title,
                        subSection?.url,
                        subSection?.icon,
                    ),
                )
            }
            1 -> {
                val adapter = first as EditorListAdapter
                val items = second as ArrayList<Contents>
                // The section opens at index 0 with the full item list, before the analytics event
                // below is built and sent.
                adapter.listenerRef?.get()?.onSectionClicked(0, items)

                val clickedItem =
                    EventClickedComponentItem(
                        adapter.sectionTitle?.let { UrlUtils.slugify(it) },
                        "thumbnail",
                        "home",
                        adapter.sectionTitle?.let { UrlUtils.slugify(it) },
                        "",
                    )
                val pageData =
                    EventPageData(
                        "www.portal.example",
                        adapter.sectionTitle,
                        adapter.sectionUrl?.let { UrlUtils.buildArticleUrl(it) },
                    )
                adapter.listenerRef?.get()?.onItemClicked(clickedItem, pageData)
            }
            2 -> {
                val config = first as ComponentConfigs?
                val holder = second as BrowseMoreViewHolder
                config?.title?.let { title ->
                    holder.menuListenerRef?.get()?.onTitleClicked(title)
                }
            }
            3 -> {
                val config = first as ComponentConfigs?
                // The strip row and the trending row (BannerPresenter) both pass themselves here.
                val listenerRef = if (second is BannerPresenter) second.tabListenerRef else (second as ContentStripHolder).menuCallbackRef
                config?.title?.let { title ->
                    listenerRef?.get()?.onTitleClicked(title)
                }
            }
            else -> {
                // Every kind other than 0 to 3 lands here and expects a CategoryHeaderHolder. A
                // null config sends nothing.
                val config = first as ComponentConfigs?
                val holder = second as CategoryHeaderHolder
                config?.let {
                    holder.itemListener?.get()?.onConfigClicked(config)
                }
            }
        }
    }
}
