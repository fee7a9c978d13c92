/*
 * Binds one home section from a ComponentConfigs: the first five contents go to a horizontal
 * carousel on the pager, and the rest go to a vertical list below it. Both adapters also get the
 * full content list as featured contents. bindData builds new adapters on every call, styles the
 * title and progress bar from the section's category color, and wires click and page-change
 * listeners back to this holder. The holder remembers the page callback it registered, so the next
 * bind can remove it before adding a new one.
 */
package app.home.holder

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ActionClickListener
import app.click.PlayerClickListener
import app.home.adapters.ComponentAdapter
import app.home.adapters.ComponentClickListener
import app.ui.base.ThemedViewHolder
import app.ads.AdManager
import app.analytics.events.ColorUtils
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.CustomProgressBarWidget
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import ui.binding.PagerBinding

class HomeComponentHolder(
    val binding: PagerBinding,
    var carouselListener: WeakReference<CarouselAdapter.CarouselListener>,
    var contentListener: WeakReference<ContentListAdapter.ContentListener>,
    var componentListener: ComponentAdapter.ComponentActionListener,
    val sectionId: String,
    val adManagerHelper: AdManager
) : ThemedViewHolder<Any?>(binding.root) {

    /**
     * Replaced by a new adapter on each bind, and null until the first ComponentConfigs is bound.
     */
    var carouselAdapter: CarouselAdapter? = null
    var contentAdapter: ContentListAdapter? = null
    /**
     * Looked up from the root view in bindData, and setProgressColor reads it, so that lookup must
     * happen first.
     */
    lateinit var customProgressBar: CustomProgressBarWidget
    /**
     * The callback added by the latest bind, kept so the next bind can unregister it instead of
     * stacking callbacks on the pager.
     */
    private var registeredPageCallback: PageChangeListener? = null

    override fun bindData(activity: Activity, data: Any?, position: Int, width: Int) {

        // Any other data type leaves the views and adapters as they were.
        if ((data is ComponentConfigs)) {
            val isColorEmpty = data.categoryColor.isNullOrEmpty()
            val categoryColor = ColorUtils.getColorList(data.categoryColor)
            val sectionTitle: String?=data.title?.title
            val sectionUrl=data.title?.url
            val sectionActivity = activity as MainActivity
            // Do bindings here.
            carouselAdapter = CarouselAdapter(
                context = sectionActivity,
                contents = arrayListOf(),
                listener = carouselListener,
                featuredContents = arrayListOf(),
                pager = binding.pager,
                sectionTitle = sectionTitle,
                pageId = sectionUrl
            )
            binding.pager.adapter = carouselAdapter
            val layoutManager =
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // With 8 contents the carousel gets indexes 0 to 4 and the list gets 5 to 7; with 3
            // contents the carousel gets all 3 and the list stays empty.
            val firstFive =  data.contents.take(5)
            val firstFiveList = firstFive
            // The title text is set only when there is at least one content, so an empty section
            // keeps whatever title the view already shows.
            if (firstFiveList.isNotEmpty())
                {
                    binding.title.text= data.title?.title
                     carouselAdapter?.apply {
                    // The adapter was just created with an empty list, so this start index is 0.
                    val startingIndex = contents.size
                    contents.addAll(firstFiveList)
                    notifyItemRangeInserted(startingIndex, firstFiveList.size)
                    }
                     carouselAdapter?.apply {
                        featuredContents.addAll(data.contents)
                    }
                }

            contentAdapter= ContentListAdapter(
                context = activity,
                contents = arrayListOf(),
                listener = contentListener,
                sectionName = sectionId,
                adHelper = adManagerHelper,
                featuredContents = arrayListOf(),
                pageId = sectionTitle,
                sectionUrl = sectionUrl
            )

            binding.list.apply {
                this.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                adapter = contentAdapter
            }
            val afterFirstFive =  data.contents.drop(5)
            val afterFirstFiveList = afterFirstFive
            // The list's featured contents are filled only when there are more than five contents.
            if (afterFirstFiveList.isNotEmpty()) {
                contentAdapter?.apply {
                    contents.addAll(afterFirstFiveList)
                    notifyDataSetChanged()
                }
                contentAdapter?.apply {
                    featuredContents.addAll(data.contents)
                }
            }

            customProgressBar = binding.root.findViewById<View>(R.id.customProgressBar) as CustomProgressBarWidget
            customProgressBar.updateProgress( 0,  0)
            binding.title.setEndDrawable(data.title?.url.isNullOrEmpty())
            val tintColor = if (isColorEmpty) R.color.greyColorB9 else Color.parseColor(categoryColor[0])
            binding.title.tintText(tintColor, !isColorEmpty)
            setProgressColor(isColorEmpty, categoryColor, sectionActivity)
            binding.title.setOnClickListener(ComponentClickListener(1, data, this))
            binding.previous.setOnClickListener(ActionClickListener(this, 8))
            binding.next.setOnClickListener(PlayerClickListener(this, 9))

            // Page state shared with the page change callback
            val currentPage = Ref.IntRef()
            val selectedPage = Ref.IntRef()
            // Starts at -1, below any real page index, while currentPage keeps its default of 0.
            selectedPage.element = -1
            val pageChangeListener = PageChangeListener(currentPage, this, selectedPage)


            // The callback from the previous bind is unregistered before the new one is registered.
            registeredPageCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
            binding.pager.registerOnPageChangeCallback(pageChangeListener)
            registeredPageCallback = pageChangeListener
        }

    }

    /**
     * Must run after customProgressBar is assigned. Only the first category color is used, so
     * ["#FF0000", ...] gives 0xFFFF0000 for every indicator.
     */
    private fun setProgressColor(
        isColorEmpty: Boolean, colors: List<String>, activity: Activity
    ) {
        // Color resource id when no category color is set, parsed color otherwise
        val resId = if (isColorEmpty) R.color.app_default_color else Color.parseColor(colors[0])
        customProgressBar.progressIndicators.forEach {
            if(!isColorEmpty)
                it.setIndicatorColor(resId)
            else
                activity.resources?.getColor(resId)?.let { color -> it.setIndicatorColor(color) }
        }

    }


}
