/*
 * Feeds a RecyclerView of content rows, with ad rows mixed in, from a mutable list of Contents.
 * Rows whose template is ADS get an AdViewHolder that receives only its own item. Every other row
 * gets a ContentViewHolder that receives the whole list plus its position, fills in text, colour,
 * date and thumbnail, and attaches an ItemClickListener. addContents appends items and can insert
 * ad placeholders, resetContents swaps in empty lists, and both redraw every row. Clicks reach the
 * caller only through the weakly held ContentClickListener.
 */
package app.home.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.analytics.events.ColorUtils
import app.home.carousel.AdViewHolder
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.presentation.activity.MainActivity
import util.loadThumbnail
import java.lang.ref.WeakReference
import ui.binding.AdBinding
import ui.binding.CategoryItemBinding

/**
 * offset is added to positions that list-item clicks report. A non-empty tag becomes the label
 * handed to ad holders. eventTag and lastModifiedTag reach each ContentViewHolder as its pageId
 * and pageUrl.
 */
class HomeContentAdapter2(
    val context: Activity,
    private var items: ArrayList<Contents>,
    var listener: WeakReference<ContentClickListener>?,
    private val hideExtraView: Boolean,
    private var allContents: ArrayList<Contents>,
    private val offset: Int,
    val tracker: AdManager?,
    private val tag: String,
    private val eventTag: String?,
    private val lastModifiedTag: String?,
    trackAds: Boolean
) : RecyclerView.Adapter<ThemedViewHolder<Any?>>() {
    /**
     * Set to the most recently created ContentViewHolder; creating an ad holder does not replace
     * it.
     */
    var lastHolder: ContentViewHolder? = null


    /**
     * Builds a variant with the extra view hidden, no position offset and an empty tag, so ad
     * holders are labelled from the first item's section and subsection. The section title and
     * page id become each holder's pageId and pageUrl.
     */
    constructor(
        mainActivity: MainActivity,
        items: ArrayList<Contents>,
        weakRef: WeakReference<ContentClickListener>?,
        allContents: ArrayList<Contents>,
        adTracker: AdManager,
        sectionTitle: String?,
        pageId: String?
    ) : this(
        context = mainActivity,
        items = items,
        listener = weakRef,
        hideExtraView = true,
        allContents = allContents,
        offset = 0,
        tracker = adTracker,
        tag = "",
        eventTag = sectionTitle,
        lastModifiedTag = pageId,
        trackAds = false
    ) {

    }

    /**
     * Appends to the same ArrayList the adapter was built with, so the caller's list grows as
     * well.
     */
    fun addContents(contentList: ArrayList<Contents>, insertAdTemplates: Boolean) {
        this.items.addAll(contentList)

        if (insertAdTemplates) {
            // Positions are checked in order against the list as it grows. With 12 items and no
            // ads, an ad goes in at 5 and pushes the old item at 5 to 6; the next check then runs
            // on 13 items, so a second ad lands at 11. Each placeholder copies the section and
            // subsection of the item just before it, and a spot that already holds an ad is
            // skipped.
            val insertPositions = listOf(5, 11)
            for (position in insertPositions) {
                if (position < this.items.size && items[position].template != TemplateType.ADS) {
                    this.items.add(
                        position,
                        Contents(
                            template = TemplateType.ADS,
                            section = this.items[position - 1].section,
                            subSection = this.items[position - 1].subSection
                        )
                    )
                }
            }
        }
        notifyDataSetChanged()
    }

    fun resetContents() {
        // New lists replace the old ones instead of clearing them, so the caller's lists keep
        // their contents and holders created earlier still point at the old allContents.
        this.items = ArrayList<Contents>()
        this.allContents = ArrayList<Contents>()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only two view types exist: the ADS ordinal for ad placeholders and the NONE ordinal for
        // everything else.
        if (this.items.get(position).template == TemplateType.ADS) return TemplateType.ADS.ordinal
        return TemplateType.NONE.ordinal
    }



    override fun onBindViewHolder(holder: ThemedViewHolder<Any?>, position: Int) {
        val i = getItemViewType(position)
        // Ad holders get just their item. Content holders get the whole list and index into it
        // themselves, because their click listener needs the full list.
        if (holder is AdViewHolder) {
            holder.bindData(
                this@HomeContentAdapter2.context,
                this.items.get(position),
                position,
                i
            )
        } else {
            holder.bindData(this@HomeContentAdapter2.context, this.items, position, i)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder<Any?> {
        val holder: ThemedViewHolder<Any?>
        if (viewType == TemplateType.ADS.ordinal) {
            val adBinding = AdBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent, false
            )
            holder = AdViewHolder(
                adBinding, this.tracker,
                if (tag == "")
                    items.first().section?.title.toString() + "/" + items.first().subSection?.title.toString()
                else tag, false
            )
        } else {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
            val binding = CategoryItemBinding.bind(v)
            this.lastHolder = ContentViewHolder(
                binding,
                this.listener,
                this.hideExtraView,
                this.allContents,
                this.offset,
                this.context,
                tag, eventTag, lastModifiedTag
            )
            return this.lastHolder!!
        }
        return holder
    }

    /**
     * pageId and pageUrl are used only by ItemClickListener when it builds the click event and
     * page data.
     */
    class ContentViewHolder(
        val binding: CategoryItemBinding, var listener: WeakReference<ContentClickListener>?,
        val hideExtraView: Boolean,
        val allContents: ArrayList<Contents>,
        val offset: Int,
        context: Activity,
        tag: String,
        val pageId: String?, val pageUrl: String?
    ) :
        ThemedViewHolder<Any?>(binding.root) {
        /**
         * Fixed at false, so ItemClickListener takes its non-expanded path for these rows.
         */
        val isExpanded: Boolean = false

        override fun bindData(activity: Activity, data: Any?, position: Int, templateType: Int) {

            // Returns without binding anything when data is not a list or the entry at position is
            // not a Contents.
            val list = data as? ArrayList<*>
            list?.let {
                val item = it[position]
                val content = item as? Contents ?: return

                binding.title.text = content.contentTitle?.title ?: ""
                binding.sectionName.text =
                    content.subSection?.title ?: content.section?.title ?: ""

                // A colour string from ColorUtils for the section url wins; without one, the
                // primary text colour resource is used. The same value tints the section name and
                // the indicator bar.
                val textColor: Int = ColorUtils.getSectionColor(content.section?.url)
                    ?.let { Color.parseColor(it) } ?: ContextCompat.getColor(activity, R.color.primaryTextColor)


                tintText(binding.sectionName, textColor, true)
                binding.colorIndicator.setBackgroundColor(textColor)
                binding.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(content.createdDate)
                // The video icon shows only when the icon field is exactly video.
                binding.videoIcon.visibility = if (content.icon == "video") View.VISIBLE else View.GONE
                // With no thumbnail, or one without a url, the image is cleared so a recycled row
                // does not keep the previous one.
                val thumb = content.thumbnailImgs.firstOrNull()
                if (thumb?.url != null) {
                    thumb.loadThumbnail(
                        activity,
                        templateType,
                        binding.thumbnail,
                        false
                    )
                } else {
                    Glide.with(activity).clear(binding.thumbnail)
                    binding.thumbnail.setImageDrawable(null)
                }

                // Kind 0 routes the tap to the list-item path, carrying the full list with ads
                // included.
                val clickListener =
                    ItemClickListener(this@ContentViewHolder, it, position, content, 0)
                binding.root.setOnClickListener(clickListener)

                if (hideExtraView) {
                    binding.extraView.visibility = View.GONE
                }
            }

        }
    }

    /**
     * onItemClicked carries the tracking event and page data for a tap; onSectionClicked carries a
     * position and the list it indexes.
     */
    interface ContentClickListener {
        fun onItemClicked(event: EventClickedComponentItem, pageData: EventPageData)
        fun onSectionClicked(position: Int, sectionContents: ArrayList<Contents>)
    }
}
