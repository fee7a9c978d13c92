/*
 * Binds a list of Contents into title, date and thumbnail cards and places banner ads on two fixed
 * rows. onCreateViewHolder inflates a card and wraps it in a CategoryHolder. onBindViewHolder
 * hands that holder the row, and the holder reads the adapter's contents list by position to fill
 * the views. Each bind first hides the ad container, and showBannerAd reopens it only on the fifth
 * row and, unless it is the last, the tenth, so a recycled holder does not carry an ad slot into
 * other rows. Taps go to a ContentClickListener built from the adapter, position and item.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.analytics.events.UrlUtils
import app.extensions.firstThumbnail
import app.images.loadImage
import app.logging.Logger
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import kotlin.jvm.internal.MergedHelpers
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.presentation.activity.MainActivity
import java.lang.ref.WeakReference
import ui.binding.CardLayoutBinding

class CategoryAdapter(
    val activity: MainActivity,
    val contents: ArrayList<Contents>,
    var listener: WeakReference<CategoryListener>?,
    private val adManager: AdManager?,
    val categoryTitle: String,
    private val adPageId: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Applied to each title first, so the explicit 20sp size and three-line limit set afterwards
     * take precedence over whatever the style defines.
     */
    private val textAppearance = R.style.TextAppearance_App_Category


    override fun getItemCount(): Int = contents.size

    /**
     * This adapter always passes 0 as thumbnailSize, so loadImage in the holder receives a size of
     * 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(activity, contents[position], position,0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The category title goes into the holder, where it becomes the suffix of the ad slot
        // name.
        return CategoryHolder(binding, categoryTitle)
    }

    /**
     * Callbacks are reached through the listener WeakReference, which does not keep the receiver
     * reachable on its own.
     */
    interface CategoryListener {
        fun onSeeAll(position: Int, contents: ArrayList<Contents>)
        fun onItemClicked(item: EventClickedComponentItem, data: EventPageData)
    }

    inner class CategoryHolder(val binding: CardLayoutBinding, private val categoryTitle: String) : ThemedViewHolder<Any?>(binding.root) {

        override fun bindData(context: Activity, data: Any?, position: Int, thumbnailSize: Int) {
            (this@CategoryAdapter.contents[position] as? Contents)?.also { data ->
                binding.also { b ->
                    b.title.setTextAppearance(context,textAppearance)
                    // An empty string is used when the title is missing, so a recycled card never
                    // shows the previous caption.
                    b.title.text = data.contentTitle?.title ?: ""
                    val caption = b.title
                    caption.textSize = 20f
                    caption.maxLines=3

                    val date = b.date
                    date.tintText(R.color.listing_caption_color, false)
                    date.text = MergedHelpers.formatDate(data.createdDate)
                    date.tintText(R.color.sub_title, false)

                    val badge = b.badge
                    // Only the exact icon value "video" shows the badge; any other value,
                    // including null, hides it.
                    badge.visibility = if (data.icon == "video") View.VISIBLE else View.GONE

                    b.extra.visibility = View.GONE

                    val img = data.thumbnailImgs.firstThumbnail()
                    // With no thumbnail, or one without a url, the image is cleared so a recycled
                    // card does not keep the previous one.
                    if (img?.url != null) {
                        loadImage(img, context, thumbnailSize, b.image, false)
                    } else {
                        Glide.with(context).clear(b.image)
                        b.image.setImageDrawable(null)
                    }
                    b.root.setOnClickListener(ContentClickListener(this@CategoryAdapter,position, data))

                    // The slot suffix is the category title lowercased, with spaces turned into
                    // hyphens. For example, "Top Stories" becomes "top-stories", which gives
                    // "lb2/top-stories" on the fifth row.
                    val title = this.categoryTitle.lowercase().replace(" ", "-")
                    val index = position + 1
                    b.container.visibility = View.GONE
                    // index is 1-based, so position 4 gets the lb2 slot. Position 9 gets lb3
                    // unless the list holds exactly 10 items; in that case the tenth card is the
                    // last one and gets no ad.
                    if (index == 5) {
                        showBannerAd("lb2/",title)
                    }
                    if (index == 10 && index != contents.size) {
                        showBannerAd("lb3/",title)
                    }
                }
            }
        }

        /**
         * Loads a banner into this card's container under the name type + title. No request is
         * made when adPageId is null, when buildArticleUrl yields null for it, or when adManager
         * is null.
         */
        private fun showBannerAd(type : String , title : String){
            // The container is made visible here; bindData hides it again for rows without an ad.
            binding.container.visibility = View.VISIBLE
            Logger.d("firstherofifty: $type$title ")
            adPageId?.let { urlStr ->
                val verifiedUrl = UrlUtils.buildArticleUrl(urlStr) ?: return
                adManager?.loadBannerWithDefaults(
                    activity,
                    binding.container,
                    type + title,
                    "section",
                    "",
                    "",
                    "middle",
                    "Banner Ad",
                    "lB",
                    verifiedUrl,
                    this@CategoryAdapter.categoryTitle,
                )
            }
        }
    }
}
