/*
 * Shows a list of ConfigMenu entries, rendering entries whose template is ADS as ad rows and every
 * other entry as a menu card. getItemViewType reduces the template to one of two ordinals.
 * onCreateViewHolder builds an AdViewHolder or a MenuViewHolder from that ordinal, and
 * onBindViewHolder hands the entry at the position to the holder's bindData. MenuViewHolder fills
 * the card's title and image and attaches a MenuClickAction built from the entry, itself and this
 * adapter. ContentItemListener is the callback type for menu and item clicks, held weakly in
 * listener so the adapter does not keep it alive.
 */
package app.home.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ImageUtils
import app.inapp.view.MenuClickAction
import app.ads.AdManager
import app.home.carousel.AdViewHolder
import app.ui.base.ThemedViewHolder
import ui.binding.AdBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.CardLayoutBinding
import java.lang.ref.WeakReference

class ContentAdapter(val activity: MainActivity, val contents: ArrayList<ConfigMenu>, var listener: WeakReference<ContentItemListener?>?, val adsListener : AdManager, val sectionName: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Text appearance applied to the title on every menu bind.
     */
    val titleStyle = R.style.OverflowMenu
    override fun getItemViewType(position: Int): Int
    {
        val template = contents[position].template
        // Every template other than ADS collapses to NONE, so only two view types exist and
        // onCreateViewHolder needs only two cases.
        return if (template == TemplateType.ADS) TemplateType.ADS.ordinal else TemplateType.NONE.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        // Both holder kinds are cast unchecked to ThemedViewHolder<Any?> so one variable and
        // return type serve both.
        val holder : ThemedViewHolder<Any?> =
        if(viewType == TemplateType.ADS.ordinal) {
                AdViewHolder(
                    AdBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    adsListener, sectionName, true, false
                ) as ThemedViewHolder<Any?>
            }
            else {
                MenuViewHolder(CardLayoutBinding.bind(LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_layout, parent, false)), sectionName) as ThemedViewHolder<Any?>
            }
        return holder
    }

    override fun getItemCount(): Int
    {
        return contents.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if(holder is AdViewHolder)
            // Since this holder was created for the ADS view type, getItemViewType here returns
            // the ADS ordinal, which is passed as the last argument.
            holder.bindData(activity, contents[position], position, getItemViewType(position))
        else
            (holder as ThemedViewHolder<Any?>).bindData(activity,contents[position], position, 0)
    }

    inner class MenuViewHolder(val binding: CardLayoutBinding, val sectionName: String?) : ThemedViewHolder<Any?>(binding.root)
    {
        override fun bindData(
            context: Activity,
            dataModel: Any?,
            position: Int,
            orientation: Int
        )
        {
            // A safe cast, so a non-ConfigMenu model leaves the row as previously bound rather
            // than crashing.
            val dto = dataModel as? ConfigMenu?

            if(dto!=null){
                with(binding) {
                    title.setTextAppearance(context, titleStyle)
                    title.text = dto.title
                    // Date, subtitle and extra are hidden on every menu card; only title and image
                    // are shown.
                    date.visibility = View.GONE
                    subtitle.visibility = View.GONE
                    extra.visibility = View.GONE
                    // url is null when the entry has no listImagePath, which selects the clearing
                    // branch below.
                    val url = dto.listImagePath?.let{
                        ImageUtils.buildImageUrl(it, orientation)
                    }

                    // With no image URL the view is cleared, so a recycled view does not keep the
                    // previous row's image.
                    if (url != null)
                        Glide.with(context as Context)
                            .load(url)
                            .placeholder(R.drawable.placeholder_small)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .into(image)
                    else {
                        Glide.with(context as Context).clear(image)
                        image.setImageDrawable(null)
                    }

                    // Receives the possibly null url along with the entry, this holder and the
                    // adapter.
                    val event = MenuClickAction(dto, this@MenuViewHolder, this@ContentAdapter,url, 1)
                    // The listener is replaced on every bind, so a recycled view reacts for its
                    // current entry.
                    itemView.setOnClickListener(event)
                }
            }
        }
    }

    /**
     * Callbacks for menu taps and for analytics item clicks.
     */
    interface ContentItemListener
    {
        fun onMenuClicked(menuClicked: ConfigMenu?)
        fun onItemClicked(
            analyticsData: EventClickedComponentItem,
            eventPageData: EventPageData
        )
    }
}
