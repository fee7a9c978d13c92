/*
 * Adapts a list of Contents into story_card views, one card per item, each showing a title, the
 * first thumbnail and a background colour. Holders are built with the adapter's templateId and
 * highlighted flag. Binding picks either the holder's stored colour or the header_bg_active
 * colour, fills the title and image, and attaches new click listeners to the card frame and the
 * title. Those listeners are handed this adapter, the whole list and the bound position, so they
 * can reach the adapter's state after binding.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import util.ImageLoader
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.TemplateType
import ui.binding.StoryCardBinding
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * contents is read on every bind and its size is the item count, so any change to it needs a
 * matching notify call before the next layout.
 */
class CategoryHeaderAdapter(
    private val activity: Activity,
    val contents: ArrayList<Contents>,
    private val templateId: Int,
    private val highlighted: Boolean,
    val templateTitle: String?,
    val url: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CardListener {
        fun onMoreClicked(position: Int, items: ArrayList<*>)
        fun onItemClicked(item: EventClickedComponentItem, data: EventPageData)
    }

    /**
     * Held weakly so the adapter does not keep its listener alive; once the listener is collected,
     * get() returns null.
     */
    var listenerRef: WeakReference<CardListener>? = null

    override fun getItemCount(): Int = contents.size

    /**
     * There is only one view type, so every holder is a CardViewHolder; templateId is passed into
     * the cardColor slot and highlighted is copied into each holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = StoryCardBinding.bind(inflater.inflate(R.layout.story_card, parent, false))
        return CardViewHolder(binding, templateId, highlighted)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever builds CardViewHolder.
        val cardHolder = holder as CardViewHolder
        val content =  contents[position]

        val color = cardHolder.cardColor

        with(cardHolder) {
            // When not highlighted the card takes cardColor, the int given at creation; when
            // highlighted every card gets the header_bg_active resource colour, resolved through
            // ContextCompat against the activity.
            if (!highlighted) binding.cardView.setCardBackgroundColor(color)
            else binding.cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.header_bg_active
                )
            )

            // A missing title is shown as an empty string, so a recycled card never keeps the
            // previous title.
            val title = content.contentTitle?.title ?: ""
            binding.title.text = title

            // image; with no thumbnail, or one without a url, it is cleared so a recycled card
            // does not keep the previous one.
            val image = content.thumbnailImgs.firstOrNull()
            if (image?.url != null) {
                // The loader is given the SECTION_STORIES template ordinal, not this adapter's
                // templateId.
                ImageLoader.load(
                    image,
                    activity,
                    TemplateType.SECTION_STORIES.ordinal,
                    binding.image,
                    false
                )
            } else {
                Glide.with(activity).clear(binding.image)
                binding.image.setImageDrawable(null)
            }

            // New listeners are created on each bind and capture this position, so the position
            // they carry is the one from the last bind; an insert or removal without a rebind
            // leaves it unchanged.
            val itemClick = ItemClickListener(this@CategoryHeaderAdapter, contents, position, content, 1)
            binding.frame.setOnClickListener(itemClick)

            val titleClick = SectionItemClickListener(this@CategoryHeaderAdapter, contents, position, content)
            binding.title.setOnClickListener(titleClick)

        }
    }

    /**
     * Inner so it can reach the adapter; cardColor and highlighted are fixed for the holder's life
     * and are not reset on rebind.
     */
    inner class CardViewHolder(
        val binding: StoryCardBinding,
        val cardColor: Int,
        val highlighted: Boolean
    ) : RecyclerView.ViewHolder(binding.root)
}
