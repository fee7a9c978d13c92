/*
 * Routes a click to one of several listener callbacks, choosing the branch by componnetName and
 * casting the untyped context and holder to the types that branch expects. Branch 0 reports a
 * section click with an article list, then an analytics item click, through the
 * EditorListAdapter's weakly held listener. Branch 3 reports a section click at index 0 through a
 * ContentStripHolder. Branches 1, 2 and the default pass the ComponentConfigs title to the
 * holder's listener. A caller must pair componnetName with context and holder of the matching
 * types, or the casts throw ClassCastException.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.model.ComponentConfigs
import app.home.holder.HomeComponentHolder
import app.home.carousel.SectionHolder
import app.home.carousel.ContentStripHolder
import app.home.carousel.SliderSectionHolder

/**
 * componnetName is only compared with 0 to 3; any other value falls to the SliderSectionHolder
 * branch.
 */
class ComponentClickListener(val componnetName: Int, val context: Any?, val holder: Any?): View.OnClickListener{

    override fun onClick(v: View) {
        when(componnetName) {
            0 -> {
                val view = (context as EditorListAdapter)
                val articles = (holder as ArrayList<Contents>)
                // Reports section index 1 with the article list; SectionClickListener uses 2 for
                // the same EditorListAdapter path.
                view.listenerRef?.get()?.onSectionClicked(1, articles)
                // Title and section slugs both come from sectionTitle, so they are always equal,
                // and both are null when sectionTitle is null.
                val slugTitle = view.sectionTitle?.let { UrlUtils.slugify(it) }
                val slugSection = view.sectionTitle?.let { UrlUtils.slugify(it) }
                val analyticsArticle = EventClickedComponentItem(slugTitle,"thumbnail","home",slugSection,"");
                val pageData = EventPageData(
                    "www.newsportal.example",
                    view.sectionTitle,
                    view.sectionUrl?.let { UrlUtils.buildArticleUrl(it) })
                // Sent after onSectionClicked through the same weak reference, so if the listener
                // has been collected neither call happens.
                view.listenerRef?.get()?.onItemClicked(analyticsArticle, pageData)
            }

            1 -> {
                val view = (holder as HomeComponentHolder)
                val sectionInfo = (context as ComponentConfigs)
                // A null title reports nothing.
                sectionInfo.title?.let  {
                    // componentListener is called directly, not through a weak reference as in the
                    // other branches.
                    view.componentListener.onTitleClicked(it)
                }
            }

            2 -> {
                val view = (holder as SectionHolder)
                // The title click is reported only while this flag is true; otherwise the click
                // does nothing.
                if(kotlin.jvm.internal.LruMap.titleClickEnabled) {
                    // A nullable cast, so a null context skips the callback instead of throwing.
                    val sectionInfo = (context as ComponentConfigs?)
                    if (sectionInfo != null) {
                        sectionInfo.title?.let  {
                            view.itemListener?.get()?.onTitleClicked(it)
                        }
                    }
                }
            }
            3 -> {
                val view = (context as ContentStripHolder)
                val articles = (holder as ArrayList<Contents>)
                // Always reports index 0 for this holder, whatever item was clicked.
                view.adapterCallbackRef?.get()?.onSectionClicked(0, articles)
            }

            else -> {
                // Reached for every componnetName other than 0 to 3.
                val view = (holder as SliderSectionHolder)
                val sectionInfo = (context as ComponentConfigs?)
                if (sectionInfo != null) {
                    sectionInfo.title?.let  {
                        view.sliderListener?.get()?.onTitleClicked(it)
                    }
                }
            }
        }
    }


}
