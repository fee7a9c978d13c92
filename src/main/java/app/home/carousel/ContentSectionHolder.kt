/*
 * Binds one home-screen section with a tinted title, a sub-menu strip, and up to two fixed story
 * cards above a horizontal list of the remaining items. bindData derives background and text
 * colors from the config's categoryColor and builds a new SubMenuAdapter2 and ListCardAdapter on
 * every call. It then splits the config's contents between the fixed cards and the list. The
 * listener fields are read inside bindData, so they must be set before it runs.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ColorUtils
import app.fragment.collectors.SearchClickListener
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentGridItemClickListener
import app.home.adapters.ListCardAdapter
import app.home.adapters.SubMenuAdapter2
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import androidx.core.content.ContextCompat
import util.loadThumbnail
import java.lang.ref.WeakReference
import kotlin.jvm.internal.MergedHelpers
import logging.Logger2
import ui.binding.StoryItemBinding
import ui.binding.MainContentBinding

class ContentSectionHolder(val binding: MainContentBinding, val spanCount: Int) :
    ThemedViewHolder<Any?>(binding.root) {

    /**
     * Both adapters are replaced by new instances on each bind, so references kept from an earlier
     * bind point to adapters that are no longer attached.
     */
    var subMenuAdapter: SubMenuAdapter2? = null
    var contentAdapter: ListCardAdapter? = null
    /**
     * The listeners are held weakly so the holder does not keep them alive; a cleared reference
     * leaves the adapters without a listener.
     */
    var subMenuListener: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    var contentListener: WeakReference<ListCardAdapter.ListClickListener>? = null

    override fun bindData(
        context: Activity,
        item: Any?,
        position: Int,
        templateType: Int
    ) {
        // Any item that is not a ComponentConfigs becomes null, and the section then ends up
        // hidden because contents is null.
        val config = item as? ComponentConfigs

        val title = config?.title?.title.toString().trim()

        binding.titleView.text = title
        val url = config?.title?.url
        // colors[0] is used as the background and colors[1] as the text color; both are indexed
        // even when categoryColor is null or empty, so the returned list must hold at least two
        // entries then.
        val colors = ColorUtils.getColorList(config?.categoryColor)
        val subTitle = binding.titleView
        setEndDrawable(subTitle, config?.title?.url.isNullOrEmpty())
        subTitle.setOnClickListener(
            SearchClickListener(
                1,
                config,
                this
            )
        )
        // With no categoryColor the theme's default_bg resource is resolved; otherwise colors[0]
        // must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        val bgColor = if (config?.categoryColor.isNullOrEmpty())
            ContextCompat.getColor(context, R.color.default_bg)
        else {
            val sectionColor = colors[0]
            Color.parseColor(sectionColor)
        }

        binding.container.setBackgroundColor(bgColor)
        subMenuAdapter = SubMenuAdapter2(
            context as MainActivity, ArrayList(), templateType,
            primaryHex = colors[1],
            secondaryHex = colors[0],
            primaryColorRes = R.color.default_summary_color,
            secondaryColorRes = R.color.default_bg,
            highlighted = config?.categoryColor.isNullOrEmpty(),
            titleText = title,
            subtitleText = url
        )
        // The listener is read here, at bind time; setting subMenuListener after bindData does not
        // reach this adapter, and the same holds for contentListener below.
        subMenuAdapter?.setClickListener(subMenuListener?.get())
        val summaryRecycler = binding.secondaryList
        summaryRecycler.adapter = subMenuAdapter
        config?.subMenu?.let { subMenuItems ->
            subMenuAdapter?.addSubMenus(subMenuItems)
        }

        // In the default branch the value is the color resource id itself, not a resolved color,
        // and the second tintText argument is false exactly in that case.
        val textColor = if (config?.categoryColor.isNullOrEmpty())
            R.color.default_summary_color
        else {
            Color.parseColor(colors[1])

        }
        subTitle.tintText(textColor, !config?.categoryColor.isNullOrEmpty())
        binding.header.visibility = View.GONE
        binding.icon.visibility = View.GONE

        val contents = ArrayList<Contents>()
        // Number of leading items shown in the fixed cards instead of the list
        var boundCount: Int = 0

        // Visibility is reset to VISIBLE first because a recycled holder may have been hidden by
        // an earlier bind. Example: five items put index 0 in the top card, index 1 in the bottom
        // card and indices 2 to 4 in the list, and boundCount becomes 2.
        config?.contents?.let {
            binding.root.visibility = View.VISIBLE
            binding.topSection.root.visibility = View.VISIBLE
            binding.bottomSection.root.visibility = View.VISIBLE
            config.contents.let { it1 ->
                boundCount = if (it1.size >= 2) {
                    bindContentItem(binding.topSection, it1, context, 0)
                    bindContentItem(binding.bottomSection, it1, context, 1)
                    // With exactly two items the range 2..1 is empty, so the list receives
                    // nothing.
                    for (i in 2..(it1.size -1)) {
                        contents.add(it1[i])
                    }
                    2
                } else if (it1.size >= 1) {
                    bindContentItem(binding.topSection, it1, context, 0)
                    binding.bottomSection.root.visibility = View.GONE
                    1
                } else {
                    binding.topSection.root.visibility = View.GONE
                    binding.bottomSection.root.visibility = View.GONE
                    binding.root.visibility = View.GONE
                    0
                }
            }
        } ?: run {
            binding.root.visibility = View.GONE
        }

        val list: RecyclerView = binding.list
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.layoutManager = layoutManager
        // The adapter gets the full contents and boundCount, while its own contents list starts
        // empty and is filled below with only the items after the fixed cards.
        contentAdapter = ListCardAdapter(
            context,
            ArrayList(),
            templateType,
            config?.contents ?: ArrayList(),
            boundCount, pageId = title.orEmpty(), pageUrl = url.orEmpty())
        contentAdapter?.listener = WeakReference(contentListener?.get())
        Logger2.log("Contents:" + config?.contents?.size)
        list.adapter = contentAdapter
        contentAdapter?.let { adapter ->
            adapter.contents.addAll(contents)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Fills one fixed story card from contents[position]; callers pass 0 or 1 only after checking
     * that the list is long enough. The card click builds a ContentGridItemClickListener holding
     * the full list and this index.
     */
    private fun bindContentItem(
        binding: StoryItemBinding,
        contents: ArrayList<Contents>,
        context: Activity,
        position: Int
    ) {
        binding.title.text = contents[position].contentTitle?.title ?: ""
        binding.date.text = MergedHelpers.formatDate(contents[position].createdDate)
        binding.videoIcon.visibility = if (contents[position].icon == "video") {
            View.VISIBLE
        } else {
            View.GONE
        }
        // With no thumbnail, or one without a url, the image is cleared so the recycled card
        // does not keep the previous one.
        val thumb = contents[position].thumbnailImgs.firstOrNull()
        if (thumb?.url != null) {
            thumb.loadThumbnail(
                context,
                spanCount,
                binding.thumbnail,
                false
            )
        } else {
            Glide.with(context).clear(binding.thumbnail)
            binding.thumbnail.setImageDrawable(null)
        }
        val listener = ContentGridItemClickListener(this, contents, position)
        binding.root.setOnClickListener(listener)
    }


}
