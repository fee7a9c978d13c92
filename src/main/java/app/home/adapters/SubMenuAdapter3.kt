/*
 * Shows ConfigMenu entries as image-and-title cards and reports taps to a weakly held
 * SubMenuListener. onBindViewHolder passes each entry, together with the adapter's thumbnailSize,
 * to a SubMenuHolder. The holder builds an image URL from the entry's listImagePath, loads it, and
 * attaches a SubMenuClickListener that carries the same URL. addSubMenu grows the list after
 * creation and redraws every row.
 */
package app.home.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ImageUtils
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.domain.model.ComponentConfigs
import java.lang.ref.WeakReference
import ui.binding.SubMenuBinding

/**
 * Unlike ThumbnailAdapter, the listener is supplied at construction.
 */
class SubMenuAdapter3(
    val context: Activity, val subMenuContents: ArrayList<ConfigMenu>, val thumbnailSize : Int, var listener: WeakReference<SubMenuListener?>?,
    val pageId: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = subMenuContents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SubMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubMenuHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(context, subMenuContents[position], position,thumbnailSize)
    }

    /**
     * Appends to the same list object the caller passed at construction. It then rebinds all rows
     * because no changed range is given, so even an empty argument triggers a full refresh.
     */
    fun addSubMenu(subMenus: ArrayList<ConfigMenu>) {
        subMenuContents.addAll(subMenus)
        notifyDataSetChanged()
    }

    inner class SubMenuHolder(val binding: SubMenuBinding) : ThemedViewHolder<Any?>(binding.root) {

        override fun bindData(context: Activity, data: Any?,  position:Int ,thumbnailSize : Int) {
            // Handle data
            val subMenuContent = data as? ConfigMenu ?: return
            subMenuContent.run {
                binding.title.text = this.title
                // A null listImagePath gives no URL; the image is then cleared so a recycled row
                // does not keep the previous item's image.
                val thumbnail = this.listImagePath?.let { ImageUtils.buildImageUrl(it, thumbnailSize) }
                thumbnail?.let {
                    // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory
                    // but gives up alpha. The placeholder stays visible until the load completes.
                    Glide.with(context as Context)
                        .load(it)
                        .placeholder(R.drawable.placeholder)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .into(binding.image)
                } ?: run {
                    Glide.with(context as Context).clear(binding.image)
                    binding.image.setImageDrawable(null)
                }
                // The built URL, or null, is passed as the listener's pageName argument.
                binding.card.setOnClickListener(SubMenuClickListener(this@SubMenuAdapter3,subMenuContent,thumbnail))
            }
        }
    }

    /**
     * For each tap, SubMenuClickListener calls onSubMenuSelected first and then onItemClicked.
     */
    interface SubMenuListener {
        fun onConfigClicked(config: ComponentConfigs)
        fun onItemClicked(item: EventClickedComponentItem, data: EventPageData)
        fun onSubMenuSelected(content: ConfigMenu)
    }
}
