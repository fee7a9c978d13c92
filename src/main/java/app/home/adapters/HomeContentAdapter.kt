/*
 * Shows a list of Contents as cards, each with a title, a formatted creation date, an optional
 * video marker and the first thumbnail. onCreateViewHolder inflates a HeaderBinding row and gives
 * each holder the adapter's sourceContents list. onBindViewHolder then binds the item from
 * contents at that position, using the adapter's imageWidth. The holder's bindData fills the
 * views, loads or clears the image, and installs a SectionItemClickListener2 built from the
 * holder, the adapter, the position and the item. Only contents sets the row count and what is
 * bound; sourceContents is only passed on to holders.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ThemedViewHolder
import android.widget.TextView
import app.collections.CollectionUtils
import imaging.ImageLoader
import com.bumptech.glide.Glide
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import ui.binding.HeaderBinding
import java.lang.ref.WeakReference

/**
 * Adapter for content cards showing a title, date, thumbnail and video indicator
 */
class HomeContentAdapter(
    val activity: Activity,
    val contents: ArrayList<Contents>,
    val imageWidth: Int,
    var listenerRef: WeakReference<ContentClickListener>?,
    val sourceContents:ArrayList<Contents>,
   val sectionId: String?,
   val sectionTitle: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row count follows contents alone, so sourceContents has no effect on how many rows
     * appear.
     */
    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(activity, contents[position], position, imageWidth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder receives sourceContents rather than the displayed contents list.
        return ContentViewHolder(binding, sourceContents)
    }

    /**
     * Inside this holder, the name contents means the constructor list (the adapter's
     * sourceContents) and hides the adapter's contents property. The holder's itemView is
     * binding.banner, which is also the view that gets the click listener.
     */
    inner class ContentViewHolder(
        val binding: HeaderBinding,
        val contents: ArrayList<Contents>?
    ) : ThemedViewHolder<Any?>(binding.banner) {
        
        override fun bindData(activity: Activity, item: Any?, position: Int, imageWidth: Int) {
            // The padding is set on every bind rather than added to, so rebinding a recycled row
            // does not grow it; the 20 is in pixels on the right edge only.
            binding.banner.setPadding(0, 0, 20, 0) // Add spacing between items

            (item as? Contents)?.let {
                // Set title
                (binding.navigationView as TextView).text = it.contentTitle?.title ?: ""

                // Set date
                binding.menuIcon.apply {
                    visibility = View.VISIBLE
                    (this as TextView).text = kotlin.jvm.internal.MergedHelpers.formatDate(it.createdDate)
                }

                // Show the video indicator only for video content
                binding.avatar.visibility = if (it.icon == "video") View.VISIBLE else View.GONE

                // Load image from thumbnail; with none, or one without a url, clear it so a
                // recycled row does not keep the previous image
                val imgs = CollectionUtils.firstOrNull(it.thumbnailImgs)
                if (imgs?.url != null) {
                    ImageLoader.load(
                        imgs,
                        activity,
                        imageWidth,
                        binding.logo,
                        false
                    )
                } else {
                    // Clearing through Glide also cancels any request still pending for this view
                    // from an earlier bind, so a late image cannot land on the reused row.
                    Glide.with(activity).clear(binding.logo)
                    binding.logo.setImageDrawable(null)
                }

                // Click listener
                binding.banner.setOnClickListener(
                    SectionItemClickListener2(this, this@HomeContentAdapter, position, it)
                )
            }
        }
    }

    /**
     * Click listener for content items
     */
    interface ContentClickListener {
        fun onSectionClicked(position: Int, list: ArrayList<Contents>)
        fun onItemClicked(clickedComponentItem: EventClickedComponentItem, eventPageData: EventPageData)
    }
}
