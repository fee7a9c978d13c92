/*
 * Lists web stories, each with a title, a portrait thumbnail and a formatted creation date, and
 * shows banner ads in the items at the third, sixth and ninth positions. Binding passes the single
 * Contents item and template id 0 to the holder. Because the holder is inner, it reads the
 * adapter's url, template title, activity, ad manager and list when it places ads. Taps go to
 * StoryItemClickListener, which reports through listenerRef.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.analytics.events.UrlUtils
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import imaging.ImageLoader
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.StoryItemBinding
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * listenerRef is a var so it can be replaced after construction; the click listener reads it at
 * tap time, not at bind time.
 */
class StoryAdapter(
    private val activity: MainActivity,
    val contents: ArrayList<Contents>,
    var listenerRef: WeakReference<StoryAdapter.StoryListener>?,
    private val adManager: AdManager,
    val templateTitle: String?,
    val url: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface StoryListener {
        fun onItemClicked(item: EventClickedComponentItem, data: EventPageData)
        fun onSeeAllClicked(position: Int, items: ArrayList<Contents>)
    }

    override fun getItemCount(): Int = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = StoryItemBinding.bind(inflater.inflate(R.layout.story_item, parent, false))
        return StoryViewHolder(binding)
    }

    /**
     * Template id 0 is passed to the image loader for every story.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(activity, contents[position], position, 0)
    }

    inner class StoryViewHolder(private val binding: StoryItemBinding) :
        ThemedViewHolder<Any?>(binding.root) {
        /**
         * If o is not a Contents, the text, image and click listener keep their old values, but
         * the ad slot logic below still runs.
         */
        override fun bindData(context: Activity, o: Any?, position: Int, templateId: Int) {
            (o as? Contents)?.let { content ->
                with(binding) {
                    // A null title sets null text, which a TextView shows as empty.
                    title.text = content.contentTitle?.title
                    // Only a "portrait" image is used. With none, or one without a url, the image
                    // is cleared so a recycled item does not keep the previous story's image.
                    val image = content.thumbnailImgs.firstOrNull {
                        it.aspectratio == "portrait" }
                    if (image?.url != null)
                        ImageLoader.load(image, context, templateId, thumbnail, true)
                    else {
                        Glide.with(context).clear(thumbnail)
                        thumbnail.setImageDrawable(null)
                    }
                    date.text = kotlin.jvm.internal.MergedHelpers.formatDate(content.createdDate)
                    // The listener captures this bind's position and item.
                    root.setOnClickListener(StoryItemClickListener(this@StoryAdapter, position, content))
                }
            }

            // pos is 1-based. The container is hidden first so that a recycled holder which showed
            // an ad at another position does not keep it.
            val pos = position + 1
            binding.adContainer.visibility = View.GONE
            // For example, position 2 gives pos 3, which loads unit lb2/.
            if(pos == 3){
                showAd("lb2/")
            }
            if(pos == 6){
                showAd("lb3/")
            }

            if (pos == 9){
                // The ninth slot is skipped when it is also the last item: with exactly 9 stories
                // position 8 gets no ad, and with 10 or more it gets lb4/.
                if (pos != contents.size)
                showAd("lb4/")
            }


        }

        /**
         * Returns without loading a banner when url or templateTitle is null.
         */
        private fun showAd(unitSuffix: String) {
            binding.adContainer.visibility = View.VISIBLE

            val articleUrl = url?.let { UrlUtils.buildArticleUrl(it) } ?: return
            val title = templateTitle ?: return

            // The unit id joins the slot suffix with webstory, so lb2/ becomes lb2/webstory; each
            // rebind of a slot position requests a banner again.
            AdManager.loadBannerWithDefaults(
                adManager = adManager,
                activity = activity,
                container = binding.adContainer,
                adUnitId = unitSuffix + "webstory",
                sectionName = "",
                subSectionName = "",
                advertiserName = "",
                currentPosition = "middle",
                contentId = "Banner Ad",
                notes = "lB",
                globalURL = articleUrl,
                templateName = title
            )

        }

    }
}
