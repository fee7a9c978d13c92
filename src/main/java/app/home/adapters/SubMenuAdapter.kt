/*
 * Renders a list of ConfigMenu entries as thumbnail cards and reports taps on them. RecyclerView
 * calls onCreateViewHolder to inflate a SubMenuItemBinding row, then onBindViewHolder hands each
 * item, its position and the adapter's fixed imageWidth to the holder's bindData. bindData sets
 * the title, loads through Glide the URL built from listImagePath and the width, and attaches a
 * click handler to the card. A tap first passes the ConfigMenu to the listener, then builds the
 * two event objects and sends them through the same weakly held listener.
 */
package app.home.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import app.analytics.events.ImageUtils
import app.analytics.events.UrlUtils
import ui.binding.SubMenuItemBinding
import java.lang.ref.WeakReference
import com.renvofen.mmtv.R

/**
 * Adapter for SubMenu contents (thumbnail-based subsection items)
 */
class SubMenuAdapter(
    val activity: Activity,
    val items: ArrayList<ConfigMenu>,
    val imageWidth: Int,
    var listenerRef: WeakReference<SubMenuClickListener>?,
    val sectionName: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row count is the size of the items list held by reference, so changes to that list must
     * be followed by a notify call before RecyclerView sees them.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(
            activity,
            items[position],
            position,
            imageWidth
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params resolve against it.
        val binding = SubMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SubMenuViewHolder(binding)
    }

    /**
     * The holder's itemView is binding.root, but clicks are handled on binding.card, so taps
     * outside the card do nothing.
     */
    inner class SubMenuViewHolder(
        val binding: SubMenuItemBinding
    ) : ThemedViewHolder<Any?>(binding.root) {

        /**
         * Items that are not ConfigMenu leave the row unchanged, including any stale title,
         * image or click listener.
         */
        override fun bindData(activity: Activity, item: Any?, position: Int, imageWidth: Int) {
            (item as? ConfigMenu)?.let { content ->
                binding.title.text = content.title

                // Load thumbnail
                val imagePath = content.listImagePath?.let { path ->
                    ImageUtils.buildImageUrl(path, imageWidth)
                }

                // With no listImagePath the image is cleared, so a recycled row does not keep the
                // previous item's image.
                imagePath?.let { url ->
                    Glide.with(activity as Context)
                        .load(url)
                        .placeholder(R.drawable.vertual) // logo placeholder drawable
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .into(binding.image)
                } ?: run {
                    // Clearing through Glide also cancels any load still pending into this view
                    // from an earlier bind of the recycled row.
                    Glide.with(activity as Context).clear(binding.image)
                    binding.image.setImageDrawable(null)
                }

                // Click listener
                binding.card.setOnClickListener { v ->
                    listenerRef?.get()?.onSubMenuClicked(content)

                    // Also trigger the click event
                    val clickedComponentItem = EventClickedComponentItem(
                        sectionName,
                        "thumbnail",
                        content.title?.let { UrlUtils.slugify(it) },
                        sectionName?.let { UrlUtils.slugify(it) },
                        ""
                    )

                    // The third value comes from imagePath, not from a page URL, so it is null
                    // whenever listImagePath is null or buildImageUrl returns null.
                    val eventPageData = EventPageData(
                        "www.newsportal.example",
                        sectionName,
                        imagePath?.let { UrlUtils.buildArticleUrl(it) }
                    )

                    // The weak reference is read again here, so if the listener was collected
                    // after the first callback this one is skipped; the event objects are built
                    // either way.
                    listenerRef?.get()?.onItemClicked(clickedComponentItem, eventPageData)
                }
            }
        }
    }

    /**
     * Click listener interface
     */
    interface SubMenuClickListener {
        fun onItemClicked(
            clickedComponentItem: EventClickedComponentItem,
            eventPageData: EventPageData
        )

        fun onConfigClicked(
            config: com.renvofen.mmtv.domain.model.ComponentConfigs
        )

        /**
         * Called when a submenu item is clicked
         */
        fun onSubMenuClicked(content: ConfigMenu)
    }
}
