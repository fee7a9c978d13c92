package app.home.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ThemedViewHolder
import app.ads.AdManager
import app.analytics.events.ImageUtils
import app.analytics.events.UrlUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.BannerItemBinding
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.regex.Pattern
import com.renvofen.mmtv.R

/**
 * Adapter for SubMenu navigation items with banner ads (lb2/, lb3/, lb4/)
 * shown after the 3rd, 6th and 9th items
 */
class BannerAdapter(
    val activity: MainActivity,
    val items: ArrayList<ConfigMenu>,
    var listenerRef: WeakReference<BannerClickListener>?,
    val adManager: AdManager,
    val sectionName: String?,
    val pageUrl: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(activity, items[position], position, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BannerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BannerViewHolder(binding)
    }

    inner class BannerViewHolder(
        val binding: BannerItemBinding
    ) : ThemedViewHolder<Any?>(binding.root) {

        override fun bindData(
            activity: Activity,
            item: Any?,
            position: Int,
            imageWidth: Int
        ) {
            (item as? ConfigMenu)?.let { content ->
                // Populate navigation item (SubMenu)
                binding.apply {
                    // Set title
                    title.text = content.title

                    // Show overlay
                    overlay.visibility = View.VISIBLE

                    // Load thumbnail
                    val imagePath = content.listImagePath?.let { path ->
                        ImageUtils.buildImageUrl(path, imageWidth)
                    }

                    // imageWidth is always 0 here because onBindViewHolder passes 0, so
                    // ImageUtils.buildImageUrl always receives zero.
                    imagePath?.let { url ->
                        Glide.with(activity as Context)
                            .load(url)
                            .placeholder(R.drawable.horizontal) // horizontal logo placeholder drawable
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .into(image)
                    } ?: run {
                        // With no listImagePath the image is cleared, so a recycled row does not
                        // keep the previous item's image.
                        Glide.with(activity as Context).clear(image)
                        image.setImageDrawable(null)
                    }

                    // Click listener
                    binding.root.setOnClickListener {
                        // The listener is read once per callback; if it is collected between them,
                        // only the first callback fires.
                        listenerRef?.get()?.onSubMenuClicked(content)

                        val eventPageData = EventPageData(
                            "www.newsportal.example",
                            sectionName,
                            pageUrl?.let { UrlUtils.buildArticleUrl(it) }
                        )
                        // Unlike SubMenuAdapter, the section name and title are passed without
                        // slugifying.
                        val clickedComponentItem = EventClickedComponentItem(
                           sectionName,
                            "thumbnail",
                            sectionName,
                            content.title,
                            "")
                        listenerRef?.get()?.onItemClicked(clickedComponentItem, eventPageData)
                    }
                }
            }

            // Load ad at appropriate position
            binding.adContainer.visibility = View.GONE
            val currentPosition = position + 1
            // Positions are counted from one, so ads go into rows three, six and nine, i.e.
            // indexes 2, 5 and 8.
            if (currentPosition == 3) {
                loadAd("lb2/")
            }
            if (currentPosition == 6) {
                loadAd("lb3/")
            }
            // Load the lb4/ ad only if this is not the last item in the list
            if (currentPosition == 9 && currentPosition != items.size) {
                loadAd("lb4/")
            }
        }

        /**
         * Load ad with specific placement option
         */
        fun loadAd(placementOption: String) {
            // The container is made visible before any checks, so with a null pageUrl, sectionName
            // or article URL an empty ad area still shows.
            binding.adContainer.visibility = View.VISIBLE

            val url = pageUrl
            if (url != null) {
                val id = extractArticleId(url)
                sectionName?.let {
                    val articleUrl = UrlUtils.buildArticleUrl(url)
                    articleUrl?.let {
                        // The ad unit is the placement prefix plus the article id, e.g. "lb2/" +
                        // "kerala-news"; a null id is appended as the text "null".
                        adManager.loadBannerWithDefaults(
                            activity,
                            binding.adContainer,
                            placementOption + id,
                            "",
                            "",
                            "",
                            "middle",
                            "Banner Ad",
                            "lB",
                            articleUrl,
                            sectionName
                        )
                    }
                }
            }
        }

    }

    /**
     * Extract and format the ID part after /mnews/
     * Converts spaces, '|' and '&' to hyphens
     */
    fun extractArticleId(fullUrl: String): String? {
        // Only the text after the first "/mnews/" is used; a URL without it yields null.
        val mnewsPrefix = "/mnews/"
        val startIndex = fullUrl.indexOf(mnewsPrefix)

        if (startIndex == -1) return null

        val afterMnews = fullUrl.substring(startIndex + mnewsPrefix.length)

        // Split by space, | or &, then join with hyphens
        val parts = afterMnews.split(Pattern.compile("[ |&]"))

        // Convert to lowercase and join with hyphens
        val formatted = parts.joinToString("-") { part ->
            part.lowercase(Locale.getDefault()).replace(" ", "-")
        }

        // Remove consecutive hyphens
        var result = formatted
        // The loop collapses runs of any length, e.g. "a---b" becomes "a-b"; leading and trailing
        // hyphens stay.
        while (result.contains("--")) {
            result = result.replace("--", "-")
        }

        return result
    }

    /**
     * Click listener interface
     */
    interface BannerClickListener {
        /**
         * Called when a SubMenu item is clicked
         */
        fun onSubMenuClicked(content: ConfigMenu)

        /**
         * Called when a SubMenu item is clicked
         */
        fun onItemClicked(
            clickedComponentItem: EventClickedComponentItem,
            eventPageData: EventPageData
        )
    }
}
