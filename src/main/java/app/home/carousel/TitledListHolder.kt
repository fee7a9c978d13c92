package app.home.carousel

import android.app.Activity
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ColorUtils
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentGridAdapter
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import home.holder.ClickHandler
import ui.binding.DoubleHero50Binding
import java.lang.ref.WeakReference

/**
 * ViewHolder showing a title heading above a vertical list of at most
 * three content items.
 * Applies the category colour to the heading when provided;
 * otherwise falls back to `colorStackText`.
 *
 * @param binding the inflated `DoubleHero50Binding` for this slot type.
 */
class TitledListHolder(val binding: DoubleHero50Binding) : ThemedViewHolder<Any?>(binding.root) {

    /** The adapter for the content items. */
    var adapter: ContentGridAdapter? = null
    /** Weak-referenced component action listener propagated to the adapter. */
    var listenerRef: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    /** Weak-referenced content listener propagated to the adapter. */
    var itemListenerRef: WeakReference<ContentAdapter2.ContentListener>? = null
    /** The section the current adapter was created for. */
    private var adapterItem: ComponentConfigs? = null

    /**
     * Binds the heading and up to three items. The adapter is created once per section and then
     * reused; later binds of the same section only swap its contents.
     */
    override fun bindData(mContext: Activity, data: Any?, pos: Int, itemType: Int) {

        val componentItem = data as? ComponentConfigs
        val titleText = componentItem?.title?.title

        // toString() on a null title gives the text "null", so a missing title is shown literally
        // rather than blank.
        val cacheTitle = titleText.toString().trim()
        binding.title.text = cacheTitle


        val url = componentItem?.title?.url
        val isColorNull = (componentItem?.categoryColor.isNullOrEmpty())
        val colors = ColorUtils.getColorList(componentItem?.categoryColor)


        setEndDrawable(binding.title, url.isNullOrEmpty())
        binding.title.setOnClickListener(ClickHandler(2, componentItem, this))


        tintText(
            binding.title,
            if (isColorNull) R.color.colorStackText else Color.parseColor(colors[0]),
            !isColorNull
        )


        val tempList = ArrayList<Contents>()
        if (componentItem?.contents != null) {
            tempList.addAll(componentItem.contents)
            // take(3) caps the visible list. For example, 5 contents show items 1 to 3, while the
            // full list is still handed to the adapter as its fourth argument.
            val truncateList = tempList.take(3)

            val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            binding.list.layoutManager = layoutManager

            if (adapter == null || adapterItem !== componentItem) {
                adapterItem = componentItem
                // With no url, no adapter is created and the list stays adapter-less. Because
                // adapter stays null, a later bind retries creation instead of updating.
                adapter = if (url != null) {
                    ContentGridAdapter(
                        mContext as MainActivity,
                        ArrayList(truncateList),
                        itemType,
                        componentItem.contents,
                        cacheTitle,
                        url
                    )
                } else {
                    null
                }
                adapter?.apply {
                    this.sectionListenerRef = WeakReference(listenerRef?.get())
                    this.clickListenerRef = WeakReference(itemListenerRef?.get())
                }
                binding.list.adapter = adapter
            } else {
                // Reuse path: the displayed items are replaced in place by the first three of the
                // new contents, followed by a full refresh.
                val newList = ArrayList(truncateList)
                adapter?.contents?.clear()
                adapter?.contents?.addAll(newList)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
