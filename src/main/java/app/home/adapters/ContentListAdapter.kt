/*
 * Shows a list of content cards in a RecyclerView. Each row inflates item_content, and binding
 * fills its title, category, date, section colour, video badge and thumbnail from a Contents item.
 * Each card gets a click handler that keeps this adapter and the row position. When the card is
 * tapped, the handler reads listener, templateTitle, feedUrl and contents back from the adapter.
 * The listener is held weakly and, being a var, can be replaced after construction.
 */
package app.home.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ThemedViewHolder
import app.collections.CollectionUtils
import imaging.ImageLoader
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import ui.binding.ItemContentBinding
import java.lang.ref.WeakReference
import java.util.ArrayList
import app.analytics.events.ColorUtils

/**
 * imageSize is passed to every holder as its size and then on to ImageLoader as templateType.
 * hideDetails hides the category label and bar on every card alike.
 */
class ContentListAdapter(
    val context: Activity,
    val contents: ArrayList<Contents?>,
    val imageSize: Int,
    var listener: WeakReference<ContentClickListener>?,
    val hideDetails: Boolean,
    val templateTitle: String,
    val feedUrl: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * The cast assumes every holder comes from onCreateViewHolder, which only ever creates
     * ContentViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(context, contents[position], position, imageSize)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            ItemContentBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_content, parent, false)
            )
        )
    }

    inner class ContentViewHolder(val binding: ItemContentBinding) :
        ThemedViewHolder<Any?>(binding.root) {

        /**
         * A null or non-Contents item sets nothing, so a recycled row keeps its previous text,
         * image and click listener.
         */
        override fun bindData(context: Activity, itemData: Any?, position: Int, size: Int) {
            (itemData as? Contents)?.let { content ->
                with(binding) {
                    tvTitle.text = content.contentTitle?.title.orEmpty()
                    // The subsection title takes priority. If it is null the section title is
                    // used, and with neither the label is empty.
                    tvCategory.text = content.subSection?.title ?: content.section?.title.orEmpty()
                    val date = kotlin.jvm.internal.MergedHelpers.formatDate(content.createdDate)
                    tvDate.text = date

                    if (!hideDetails) {
                        tvCategory.visibility = View.VISIBLE
                        verticalBar.visibility = View.VISIBLE
                    } else {
                        tvCategory.visibility = View.GONE
                        verticalBar.visibility = View.GONE
                    }

                    // The colour is looked up from the section url. With no match, the fallback
                    // resource colour is used. Otherwise the returned string must be a form
                    // Color.parseColor accepts, such as "#RRGGBB".
                    val catColor = when (val color = ColorUtils.getSectionColor(itemData.section?.url)) {
                        null -> ContextCompat.getColor(context, R.color.blue_AAD3F1)
                        else -> Color.parseColor(color)
                    }

                    tintText(tvCategory, catColor, true)
                    verticalBar.setBackgroundColor(catColor)

                    // Only an icon value of exactly "video" shows the play badge.
                    videoPlayImg.visibility =
                        if (content.icon == "video") View.VISIBLE else View.GONE

                    // Only the first thumbnail is loaded; with none, or one without a url, the
                    // image is cleared so a recycled card does not keep the previous one.
                    val thumbnail = CollectionUtils.firstOrNull(content.thumbnailImgs)
                    if (thumbnail?.url != null) {
                        ImageLoader.load(
                            imgUrl = thumbnail,
                            context = context,
                            templateType = size,
                            imgView = imageViewThumb,
                            isSquare = false
                        )
                    } else {
                        Glide.with(context).clear(imageViewThumb)
                        imageViewThumb.setImageDrawable(null)
                    }

                    // A new listener is set on every bind so the position it reports matches the
                    // row this view now shows, not a row it displayed before recycling.
                    root.setOnClickListener(
                        ContentItemClickListener(
                            this@ContentListAdapter,
                            position,
                            content
                        )
                    )
                }
            }
        }
    }

    /**
     * Callbacks for the host. onSectionClicked receives the tapped position and the adapter's full
     * list, and is called first. onItemClicked receives the analytics event and page data built
     * for the same tap.
     */
    interface ContentClickListener {
        fun onItemClicked(content: EventClickedComponentItem, eventPageData: EventPageData)
        fun onSectionClicked(pos: Int, items: ArrayList<Contents>)
    }
}
