/*
 * Dispatches a click on componnetName with the same scheme as ComponentClickListener but a
 * different set of holders. Branch 0 reports section index 2 and an analytics item click for an
 * EditorListAdapter. Branches 1, 2 and the default pass the ComponentConfigs title to the listener
 * of a HorizontalSectionHolder, HeroSliderHolder or BannerPresenter. Each branch casts context and
 * holder unchecked, so they must match componnetName.
 */
package app.home.adapters

import android.view.View
import app.analytics.events.UrlUtils
import app.home.carousel.BannerPresenter
import app.home.carousel.HeroSliderHolder
import app.home.carousel.HorizontalSectionHolder
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.model.ComponentConfigs

class SectionClickListener(val componnetName: Int, val context: Any?, val holder: Any?): View.OnClickListener{

    override fun onClick(v: View) {
        when(componnetName) {
            0 ->{
                val view = (context as EditorListAdapter)
                val articles = (holder as ArrayList<Contents>)
                // Index 2 is what marks this path apart from ComponentClickListener's index 1 for
                // the same adapter.
                view.listenerRef?.get()?.onSectionClicked(2, articles)
                val slugTitle = view.sectionTitle?.let { UrlUtils.slugify(it) }
                val slugSection = view.sectionTitle?.let { UrlUtils.slugify(it) }
                val analyticsArticle = EventClickedComponentItem(slugTitle,"thumbnail","home",slugSection,"");
                val pageData = EventPageData(
                    "www.newsportal.example",
                    view.sectionTitle,
                    view.sectionUrl?.let { UrlUtils.buildArticleUrl(it) })
                // Sent only after onSectionClicked, and both are skipped if the weakly held
                // listener has been collected.
                view.listenerRef?.get()?.onItemClicked(analyticsArticle, pageData)
            }

            2 -> {
                val view = (holder as HeroSliderHolder)
                // A null context skips the title callback instead of throwing.
                val sectionInfo = (context as ComponentConfigs?)
                if (sectionInfo != null) {
                    sectionInfo.title?.let  {
                        view.menuRef?.get()?.onTitleClicked(it)
                    }
                }
            }

            1 -> {
                val view = (holder as HorizontalSectionHolder)
                // A non-null cast, so unlike branch 2 and the default, a null context throws
                // here.
                val sectionInfo = (context as ComponentConfigs)
                sectionInfo.title?.let {
                    view.subMenuListener?.get()?.onTitleClicked(it)
                }
            }
            else -> {
                // Reached for every componnetName other than 0, 1 and 2.
                val view = (holder as BannerPresenter)
                val sectionInfo = (context as ComponentConfigs?)
                if (sectionInfo != null) {
                    sectionInfo.title?.let {
                        view.tabListenerRef?.get()?.onTitleClicked(it)
                    }
                }
            }

        }
    }


}
