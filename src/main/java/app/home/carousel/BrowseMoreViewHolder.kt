/*
 * Binds a component config into a header, a single-column sub-menu list and a single-column
 * content list. Both lists get new adapters on each bind, filled from the config's subMenu and
 * contents. The header colour comes from the config's category colour, with fontBlack as the
 * fallback. The search template swaps in a search title and hides the panel and icon views.
 */
package app.home.carousel

import app.analytics.events.toColorList
import app.home.adapters.ActionClickListener
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentListAdapter
import app.home.adapters.SubMenuAdapter2
import app.home.carousel.TitleClickListener
import app.ui.base.ThemedViewHolder
import android.app.Activity
import android.graphics.Color
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import java.lang.ref.WeakReference
import ui.binding.BrowseMoreBinding

/**
 * Both listener references are plain vars. Each one is read during bindData, so a new value takes
 * effect at the next bind.
 */
class BrowseMoreViewHolder(
    val binding: BrowseMoreBinding,
    var listenerRef: WeakReference<ContentListAdapter.ContentClickListener>?,
    var menuListenerRef: WeakReference<ComponentAdapter.ComponentActionListener>?
) :
    ThemedViewHolder<Any?>(binding.root) {

    var searchAdapter: SubMenuAdapter2? = null
    var gridAdapter: ContentListAdapter? = null

    override fun bindData(context: Activity, content: Any?, position: Int, templateType: Int) {
        val data: ComponentConfigs? = (content as? ComponentConfigs)
        // A missing title falls back to the browse_more string. The trimmed value is used as the
        // header text and is also passed to both adapters.
        val title = data?.title?.title ?: context.resources.getString(R.string.browse_more)
        val trim = title.trim()
        binding.apply {

            titleView.text = trim


            val color = data?.categoryColor.isNullOrEmpty()
            val colorList = data?.categoryColor.toColorList()
            
            val url = data?.title?.url ?: ""

            data?.title.let {
                titleView.apply {
                    setEndDrawable(it?.url.isNullOrEmpty())
                    setOnClickListener(
                        ActionClickListener(
                            2,
                            data,
                            this@BrowseMoreViewHolder
                        )
                    )
                }
            }
            // textColor holds a colour resource id when there is no category colour, and a parsed
            // colour int otherwise. The flag passed with it is true exactly in the parsed case.
            val textColor = if (color) {
                R.color.fontBlack
            } else {
                Color.parseColor(colorList[0])
            }
            titleView.tintText(
                textColor, color.not()
            )

            val isSearch = templateType == TemplateType.SEARCH_NEWS.ordinal

            // For search, the header shows the config title, or the search string if there is
            // none. The adapters still receive trim, which uses the browse_more fallback.
            if (isSearch) {
                val searchTitle = data?.title?.title ?: context.resources.getString(R.string.search)
                titleView.text = searchTitle.trim()
                panelView.isVisible = false
                iconView.isVisible = false
            }
            val layoutManager3 = GridLayoutManager(context, 1)
            subMenuView.layoutManager = layoutManager3
            // The context is cast to MainActivity, so binding from any other Activity throws a
            // ClassCastException. The first two colour entries, both font colours and the
            // no-colour flag are passed on for the sub-menu items.
            searchAdapter = SubMenuAdapter2(
                context as MainActivity,
                ArrayList(),
                templateType,
                colorList[1],
                colorList[0], R.color.fontBlack, R.color.white, color, trim,url
            )
            // The listener is taken from the weak reference at bind time, and is null if it was
            // never set or has been collected.
            searchAdapter?.setClickListener(menuListenerRef?.get())
            subMenuView.adapter = searchAdapter
            data?.subMenu?.let { it ->
                searchAdapter?.addSubMenus(it)
            }

            val layoutManager = GridLayoutManager(context, 1)
            contentView.layoutManager = layoutManager
            // The fifth argument repeats the search-template test used for isSearch.
            gridAdapter = ContentListAdapter(
                context,
                ArrayList(),
                templateType,
                listenerRef,
                templateType == TemplateType.SEARCH_NEWS.ordinal,
                trim,
                url
            )
            contentView.adapter = gridAdapter
            data?.contents?.let {
                gridAdapter?.apply {
                    this.contents.addAll(it)
                    notifyDataSetChanged()
                }
            }
            // The icon gets the fixed fontBlack resource with the flag false, matching the
            // resource-id case of the header.
            iconView.tintImage(R.color.fontBlack, false)
        }
    }
}
