/*
 * Binds a component config as a horizontal carousel with a titled, colour-coded header and a row
 * of tabs, one per content item, that follows the scroll. Each bind builds a fresh
 * ThumbnailAdapter and fills it from the config's contents. A scroll listener then selects the tab
 * whose index matches the first visible item. The thumbnail listener must be placed in listenerRef
 * before bindData, because the adapter captures it only at bind time.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.toColorList
import app.click.PlayerClickListener
import app.home.adapters.ActionClickListener
import app.home.adapters.ComponentAdapter
import app.home.adapters.ThumbnailAdapter
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.DataFragment
import java.lang.ref.WeakReference
import ui.binding.ScrollBinding

class BannerPresenter(val binding: ScrollBinding, val title: String) :
    ThemedViewHolder<Any?>(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * This is read only once, during bindData, when the new adapter is created. Replacing it later
     * does not reach the current adapter until the next bind.
     */
    var listenerRef: WeakReference<ThumbnailAdapter.ThumbnailListener>? = null
    var tabListenerRef: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    var dataFragment: DataFragment? = null
    var adapter: ThumbnailAdapter? = null


    override fun bindData(context: Activity, content: Any?, position: Int, templateType: Int) {
        val data: ComponentConfigs? = (content as? ComponentConfigs)
        binding.apply {
            titleView.text = title
            val sectionTitle = data?.title?.title
            val sectionUrl = data?.title?.url
            // color is true when the config has no category colour, and then the header bar uses
            // darkIndigo.
            val color = data?.categoryColor.isNullOrEmpty()
            val colorList = data?.categoryColor.toColorList()
            // let is called without a null check, so this block also runs when the title is null.
            // In that case setEndDrawable receives true.
            data?.title.let {
                titleView.apply {

                    setEndDrawable(it?.url.isNullOrEmpty())
                    setOnClickListener(
                        ActionClickListener(
                            3,
                            data,
                            this@BannerPresenter
                        )
                    )
                }
            }

            // With a category colour, a first entry of exactly "#FFFFFF" maps to fallbackColor,
            // and any other entry is parsed. The comparison is case-sensitive, so "#ffffff" is
            // parsed as white rather than replaced.
            val v = if (color) {
                ContextCompat.getColor(context, R.color.darkIndigo)
            } else {
                if (colorList[0] == "#FFFFFF") {
                    ContextCompat.getColor(context, R.color.fallbackColor)
                } else {
                    Color.parseColor(colorList[0])
                }
            }
            colorView.setBackgroundColor(v)
            val layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            recyclerView.layoutManager = layoutManager
            moreButton.setOnClickListener(PlayerClickListener(this@BannerPresenter, 12))
            adapter = ThumbnailAdapter(
                context,
                ArrayList(),
                templateType,
                sectionTitle,
                sectionUrl
            ).apply {
                // This wraps the current referent in a new WeakReference, so the adapter holds a
                // null referent if listenerRef was unset or already collected.
                listener = WeakReference(listenerRef?.get())
            }
            recyclerView.adapter = adapter

            recyclerView.setOnScrollChangeListener(ScrollPaddingListener(this@BannerPresenter))
            // A rebind drops the scroll listener of the previous bind, which still holds its data.
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)

                    val position = layoutManager.findFirstVisibleItemPosition()

                    // When the list cannot scroll further right, the last tab is selected
                    // directly. Near the end, the last items may never become the first visible
                    // one. For example, with 5 items and 2 on screen, the first visible index
                    // stops at 3, so tab 4 could never be reached through position alone.
                    if (!binding.recyclerView.canScrollHorizontally(1)) {
                        data?.contents?.let {
                            binding.tabLayout.getTabAt(it.lastIndex)
                        }?.select()
                    } else {
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out.
                        // TabLayout.getTabAt gives null for an index outside the tab range, and
                        // the ?. then skips selection.
                        val tabLayout = binding.tabLayout.getTabAt(
                            position
                        )
                        tabLayout?.select()
                    }

                }
            })
            // The adapter was just created with an empty list, so the contents are added once per
            // bind and not appended to an earlier bind's items.
            data?.contents?.let {
                adapter?.apply {
                    this.contents.addAll(it)
                    notifyDataSetChanged()
                }
            }
            val list = data?.contents
            // Old tabs are removed first so a rebind does not stack tabs. One untitled tab is
            // added per content item, which keeps tab index equal to item index for the scroll
            // listener.
            tabLayout.apply {
                removeAllTabs()
                if (list != null) {
                    for (item in list) {
                        addTab(newTab())
                    }
                }

            }
            // Attach a touch listener to every tab view
            val tabStrip: ViewGroup = tabLayout.getChildAt(DEFAULT_INDEX) as LinearLayout
            // This runs after the tabs are added, so the count covers every tab view just created.
            // The first child of the TabLayout is taken as the strip that holds them.
            val count = tabStrip.childCount
            for (i in DEFAULT_INDEX until count) {
                val tabView = tabStrip.getChildAt(i)
                tabView.setOnTouchListener(DisableTouchListener())
            }
        }
    }
}
