/*
 * Shows a section's content items as rows with a title, section label, section colour, video mark
 * and thumbnail, and wires each row to a click listener that reports to ContentActionListener.
 * Every bind receives the whole contents list and picks its item by position.
 * ContentClickListener3 reads sectionName, pageUrl and listenerRef from this adapter when a row is
 * tapped.
 */
package app.home.adapters

import app.analytics.events.ColorUtils
import imaging.ImageLoader
import app.ui.base.ThemedViewHolder
import app.collections.CollectionUtils
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.lang.ref.WeakReference
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ContentItemBinding2

class TitledListAdapter(
    private val context: Activity,
    private val contents: ArrayList<Contents>,
    private val imageWidth: Int,
    public val sectionName: String,
    public val pageUrl: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listenerRef: WeakReference<ContentActionListener>? = null

    override fun getItemCount(): Int = contents.size

    /**
     * Grows the constructor's list in place and redraws all rows.
     */
    fun addContents(list: ArrayList<Contents>) {
        contents.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(
            context,
            contents,
            position,
            imageWidth
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ContentItemBinding2.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ContentViewHolder(binding)
    }

    inner class ContentViewHolder(
        private val binding: ContentItemBinding2
    ) : ThemedViewHolder<Any?>(binding.root) {
        override fun bindData(context: Activity, contents: Any?, position: Int, imageSize: Int) {
            val list = contents as? ArrayList<*>
            // position must fall inside the list. If the cast yields no Contents, nothing is
            // bound, but the padding below is still set.
            val content = list?.get(position) as? Contents
            content?.let { item ->
                binding.txtTitle.text = item.contentTitle?.title ?: ""
                // A subsection title wins even when a section title exists. With neither, the
                // label is empty.
                val section = item.subSection?.title ?: item.section?.title ?: ""
                binding.txtSection.text = section

                // A section url with no colour falls back to R.color.default_color, and
                // Color.parseColor throws IllegalArgumentException on a string it can't parse.
                val color = ColorUtils.getSectionColor(item.section?.url)?.let {
                    Color.parseColor(it)
                } ?: ContextCompat.getColor(context, R.color.default_color)

                tintText(binding.txtSection, color, true)
                tintImage(binding.imgSection, color, true)
                val imgVideo =
                    if (item.icon == "video") View.VISIBLE else View.GONE
                binding.imgVideo.visibility = imgVideo
                // With no first thumbnail, or one without a url, the image is cleared so a
                // recycled row does not keep the previous one.
                val image = CollectionUtils.firstOrNull(item.thumbnailImgs)
                if (image?.url != null) ImageLoader.load(
                    image,
                    context,
                    imageSize,
                    binding.imgContent,
                    false
                ) else {
                    Glide.with(context).clear(binding.imgContent)
                    binding.imgContent.setImageDrawable(null)
                }
                // The listener gets the same list and position, so onSectionClicked reports this
                // row's place in that list.
                binding.root.setOnClickListener(
                    ContentClickListener3(
                        this@TitledListAdapter,
                        list as ArrayList<Contents>,
                        position,
                        item
                    )
                )
            }


            // The first row gets 50 pixels of left padding, and the others are reset to zero
            // because holders are recycled.
            if (position == 0) {
                binding.root.setPadding(50, 0, 0, 0)
            } else {
                binding.root.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Each row tap calls onSectionClicked first, then onItemClicked with the event data built from
     * that row.
     */
    interface ContentActionListener {
        fun onSectionClicked(position: Int, contents: ArrayList<Contents>)
        fun onItemClicked(eventData: EventClickedComponentItem, pageData: EventPageData)
    }

}
