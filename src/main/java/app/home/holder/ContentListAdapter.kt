/*
 * Binds a section's article list into rows showing a title, a subsection label tinted by section
 * colour, a relative time, a thumbnail and a video badge. Only the first row shows a native ad
 * slot, loaded through AdManager. Its ad unit depends on whether the section is "Home". Each row's
 * click goes to CardClickListener, which reads this adapter's listener, pageId, sectionUrl and
 * featuredContents.
 */
package app.home.holder

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.analytics.events.ColorUtils
import app.collections.CollectionUtils
import androidx.core.content.ContextCompat
import util.ImageLoader
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import ui.binding.SectionItemBinding
import java.lang.ref.WeakReference
import kotlin.jvm.internal.MergedHelpers

class ContentListAdapter(
    private val context: Activity,
    val contents: ArrayList<Contents>,
    var listener: WeakReference<ContentListener>?,
    private val sectionName: String?,
    private val adHelper: AdManager,
    val featuredContents: ArrayList<Contents>,
    val pageId: String?,
    val sectionUrl: String?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks a host implements, kept behind a nullable WeakReference so the adapter does not
     * hold the host.
     */
    interface ContentListener {
        fun onItemClicked(eventData: EventClickedComponentItem, eventPageData: EventPageData)
        fun onSectionClicked(position: Int, contents: ArrayList<Contents>)
    }

    /**
     * The empty bindData means this holder is used only for the tintText helper it inherits.
     */
    class SectionAdHolder(view: View) : ThemedViewHolder<Any?>(view) {
        override fun bindData(
            context: Activity,
            data: Any?,
            index: Int,
            position: Int
        ) {
        }
    }

    inner class SectionViewHolder(
        val binding: SectionItemBinding, val viewType: Int) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * It wraps the same root view as the outer holder, so it adds no view of its own.
         */
        val adHolder = SectionAdHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.section_item, parent, false)
        val binding = SectionItemBinding.bind(view)

        return SectionViewHolder(binding, viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SectionViewHolder
        val binding = holder.binding
        // Later rows hide the slot explicitly, because a recycled holder that was once row 0 would
        // otherwise keep its ad visible.
        if (position == 0) {
            binding.adLayout.visibility = View.VISIBLE
            // A local copy lets the null check smart-cast the property for the comparison below.
            val sectionName = sectionName
            // "Home" in any letter case uses the fixed homepage unit. Any other name is lowercased
            // into the path, for example "Sports" gives "native1/sports".
            if (sectionName != null && sectionName.equals("Home", ignoreCase = true)) {
                adHelper.loadNativeAd(
                    context,
                    "home",
                    "native1/homepage",
                    binding.adLayout
                )
            } else {
                adHelper.loadNativeAd(
                    context,
                    "section",
                    "native1/" + sectionName?.lowercase(),
                    binding.adLayout
                )
            }
        } else {
            binding.adLayout.visibility = View.GONE
        }
        val article = contents[position]
        context.run {
            binding.title.text = article.contentTitle?.title ?: ""
            binding.tvSecondary.text = article.subSection?.title ?: ""
            // The section url is mapped to a colour string and parsed. When no mapping exists, the
            // borderDark resource is used instead. Color.parseColor throws if the string is not a
            // colour format it recognises.
            val color =
                ColorUtils.getSectionColor(article.section?.url)?.let { Color.parseColor(it) }
                    ?: ContextCompat.getColor(this, R.color.borderDark)
            // The subsection text and the colour tab share one colour, so both always match for a
            // row.
            holder.adHolder.tintText(binding.tvSecondary, color, true)
            binding.colorTab.setBackgroundColor(color)

            val timeString = MergedHelpers.formatDate(article.createdDate)
            binding.relativeTime.text = timeString
            // With no first thumbnail, or one without a url, the image is cleared so a recycled
            // card does not keep the previous one.
            val viewModel = CollectionUtils.firstOrNull(article.thumbnailImgs)
            if (viewModel?.url != null) {
                ImageLoader.load(
                    viewModel,
                    context,
                    holder.viewType,
                    binding.image,
                    false
                )
            } else {
                Glide.with(context).clear(binding.image)
                binding.image.setImageDrawable(null)
            }

            // Only the exact value "video" shows the badge, and any other value hides it, which
            // also resets a recycled row.
            val isVideo = article.icon == "video"
            binding.videoIcon.visibility = if (isVideo) View.VISIBLE else View.GONE

            // The listener captures this row's position and article at bind time, so a rebind
            // replaces it with current values.
            binding.root.setOnClickListener(
                CardClickListener(
                    this@ContentListAdapter,
                    position,
                    article
                )
            )
        }
    }
}
