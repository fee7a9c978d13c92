/*
 * Shows Contents items as caption-and-thumbnail cards and forwards taps through a
 * ThumbnailClickListener. Each ThumbnailHolder receives its item and the adapter's thumbnailSize,
 * then fills the caption, video badge and image. It also links the root view to a listener that
 * reads this adapter's listener, pageId and pageName when tapped.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.firstThumbnail
import app.images.loadImage
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.lang.ref.WeakReference
import ui.binding.CardBinding

class ThumbnailAdapter(
    val context: Activity, val contents: ArrayList<Contents>,val thumbnailSize : Int,
    val pageId: String?,
    val pageName: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the caller after construction. While it is null, or its referent has been collected,
     * taps still build tracking data but notify no one.
     */
    var listener: WeakReference<ThumbnailListener>? = null

    interface ThumbnailListener {
        /**
         * Receives the tapped position and the whole contents list, not just the tapped item.
         */
        fun onSectionClicked(position: Int, contents: ArrayList<Contents>)
        fun onItemClicked(item: EventClickedComponentItem, data: EventPageData)
    }

    override fun getItemCount() = contents.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThumbnailHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(context, contents[position], position,thumbnailSize)
    }

    inner class ThumbnailHolder(val binding: CardBinding ) : ThemedViewHolder<Any?>(binding.root) {
        override fun bindData(context: Activity, data: Any?, position: Int, thumbnailSize : Int) {
            // Anything that is not a Contents returns early and leaves the previous binding in
            // place.
            val contents = data as? Contents ?: return
            binding.also { b ->
                b.caption.text = contents.contentTitle?.title ?: ""
                b.badge.visibility = if (contents.icon == "video") View.VISIBLE else View.GONE
                val thumbnail = contents.thumbnailImgs.firstThumbnail()
                // With no thumbnail, or one without a url, the image is cleared so a recycled
                // holder does not keep what it last loaded.
                if (thumbnail?.url != null) {
                    loadImage(thumbnail, context, thumbnailSize, b.image, false)
                } else {
                    Glide.with(context).clear(b.image)
                    b.image.setImageDrawable(null)
                }
                // Each bind sets a new listener that captures the current position and item,
                // replacing the one set for the row's previous item.
                b.root.setOnClickListener(ThumbnailClickListener(this@ThumbnailAdapter, position, contents))
            }
        }
    }
}
