/*
 * Binds a category section: a tinted title, a sub-menu strip, a horizontal list and up to three
 * fixed cards. bindData takes background and text colors from categoryColor, falling back to theme
 * defaults when it is empty or when the colors are exactly white or black. It then rebuilds both
 * adapters. The last three items fill the fixed cards, and all earlier items go to the
 * HomeContentAdapter's list. Card clicks go through ItemClickListener, which reads contentListener
 * from this holder at click time.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ColorUtils
import app.home.adapters.ComponentAdapter
import app.home.adapters.HomeContentAdapter
import app.home.adapters.SectionClickListener
import app.home.adapters.SubMenuAdapter2
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import androidx.core.content.ContextCompat
import util.loadThumbnail
import java.lang.ref.WeakReference
import kotlin.jvm.internal.MergedHelpers
import ui.binding.CategoryCardOneBinding
import ui.binding.CategoryItemBinding

/**
 * contentListener is handed to HomeContentAdapter on each bind and also read by ItemClickListener
 * when a card is clicked, so replacing it affects clicks on cards bound earlier.
 */
class HorizontalSectionHolder(
    val binding: CategoryCardOneBinding, var contentListener: WeakReference<HomeContentAdapter.ContentClickListener>?,
    var subMenuListener: WeakReference<ComponentAdapter.ComponentActionListener>?
) : ThemedViewHolder<Any?>(binding.root) {

    var subMenuAdapter: SubMenuAdapter2? = null
    var contentAdapter: HomeContentAdapter? = null

    override fun bindData(
        context: Activity,
        item: Any?,
        position: Int,
        templateType: Int
    ) {

        val config = item as? ComponentConfigs
        // defaultColor only holds a temporary value for the two default branches below and carries
        // nothing between them.
        var defaultColor: Int

        val title = config?.title?.title.toString().trim()

        binding.title.text = title
        // This is reset on every bind, since a recycled holder may have been hidden when an
        // earlier config had no contents.
        binding.root.visibility = View.VISIBLE
        val url = config?.title?.url
        val colors = ColorUtils.getColorList(config?.categoryColor)
        val subTitle = binding.title
        val summaryRecycler = binding.subMenuList
        setEndDrawable(subTitle, config?.title?.url.isNullOrEmpty())
        subTitle.setOnClickListener(
            SectionClickListener(
                1,
                config,
                this
            )
        )
        // The comparison is an exact string match: "#FFFFFF" falls back to category_card_bg, but
        // "#ffffff" is parsed and used as is.
        val bgColor = if (config?.categoryColor.isNullOrEmpty()
            || colors[0] == "#FFFFFF") {
            defaultColor = ContextCompat.getColor(context, R.color.category_card_bg)
            defaultColor
        } else {
            val sectionColor = colors[0]
            Color.parseColor(sectionColor)
        }
        binding.background.setBackgroundColor(bgColor)
        // Likewise, an exact "#000000" in colors[1] falls back to the resolved
        // default_summary_color; any other non-empty categoryColor needs a parseable colors[1].
        val textColor = if (config?.categoryColor.isNullOrEmpty()
            || colors[1] == "#000000") {
            defaultColor = ContextCompat.getColor(context, R.color.default_summary_color)
            defaultColor
        } else {
            val textColor = colors[1]
            Color.parseColor(textColor)
        }
        subTitle.tintText(textColor, !config?.categoryColor.isNullOrEmpty())


        binding.topDivider.visibility = View.GONE
        binding.bottomDivider.visibility = View.GONE
        subMenuAdapter = SubMenuAdapter2(
            context as MainActivity, ArrayList(), templateType,
            primaryHex = colors[1],
            secondaryHex = colors[0],
            primaryColorRes = R.color.default_summary_color,
            secondaryColorRes = R.color.category_card_bg,
            highlighted = config?.categoryColor.isNullOrEmpty(),
            titleText = title,
            subtitleText = url
        )
        // subMenuListener is read once here, so the sub-menu adapter keeps whatever listener is
        // present at bind time.
        subMenuAdapter?.setClickListener(subMenuListener?.get())
        summaryRecycler.adapter = subMenuAdapter
        config?.subMenu?.let { subMenuItems ->
            subMenuAdapter?.addSubMenus(subMenuItems)
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.contentList.layoutManager = layoutManager
        // The adapter receives the full contents together with the section's title and url, while
        // its displayed contents list starts empty and receives only the leading items below.
        contentAdapter = HomeContentAdapter(
            context,
            ArrayList(),
            templateType,
            contentListener,
            config?.contents ?: ArrayList(), sectionId = title, sectionTitle = url
        )
        binding.contentList.adapter = contentAdapter

        val contents = ArrayList<Contents>()
        config?.contents?.let {
            config.contents.let { it1 ->
                // The last three items fill the fixed cards; the ones before them go to the horizontal list
                if (it1.size >= 3) {
                    // Example: seven items send indices 0 to 3 to the list and indices 4, 5 and 6
                    // to the first, second and third cards. With exactly three items the range is
                    // empty and only the cards are filled.
                    for (i in 0 until it1.size - 3) {
                        contents.add(it1[i])
                    }
                    // With no categoryColor the color argument is a resource id, but
                    // bindContentItem then ignores it, because the categoryColor flag is true and
                    // selects the default color.
                    bindContentItem(
                        binding.firstItem,
                        it1,
                        context,
                        (it1.size - 3),
                        if (config.categoryColor.isNullOrEmpty()) R.color.default_summary_color else Color.parseColor(
                            colors[1]
                        ),
                        categoryColor = config.categoryColor.isNullOrEmpty()
                    )
                    bindContentItem(
                        binding.secondItem,
                        it1,
                        context,
                        (it1.size - 2),
                        if (config.categoryColor.isNullOrEmpty()) R.color.default_summary_color else Color.parseColor(
                            colors[1]
                        ),
                        categoryColor = config.categoryColor.isNullOrEmpty()
                    )
                    bindContentItem(
                        binding.thirdItem,
                        it1,
                        context,
                        (it1.size - 1),
                        if (config.categoryColor.isNullOrEmpty()) R.color.default_summary_color else Color.parseColor(
                            colors[1]
                        ),
                        categoryColor = config.categoryColor.isNullOrEmpty()
                    )
                } else if (it1.size >= 2) {
                    // Here colors[1] is parsed even when categoryColor is empty, so it must be a
                    // valid color string in that case too. Two items fill the first and second
                    // cards, and the list stays empty.
                    bindContentItem(
                        binding.firstItem,
                        it1,
                        context,
                        (it1.size - 2),
                        Color.parseColor(colors[1]),
                        categoryColor = config.categoryColor.isNullOrEmpty()
                    )
                    bindContentItem(
                        binding.secondItem,
                        it1,
                        context,
                        (it1.size - 1),
                        Color.parseColor(colors[1]),
                        categoryColor = config.categoryColor.isNullOrEmpty()
                    )
                    // Hidden cards are made visible again when a reused holder is later bound with
                    // more items.
                    binding.thirdItem.root.visibility = View.GONE
                } else if (it1.size >= 1) {
                    bindContentItem(
                        binding.firstItem,
                        it1,
                        context,
                        (it1.size - 1),
                        Color.parseColor(colors[1]),
                        categoryColor = config.categoryColor.isNullOrEmpty()
                    )
                    binding.secondItem.root.visibility = View.GONE
                    binding.thirdItem.root.visibility = View.GONE
                } else {
                    // With no items, all three cards and the whole section are hidden, as they are
                    // for a null contents list.
                    binding.firstItem.root.visibility = View.GONE
                    binding.secondItem.root.visibility = View.GONE
                    binding.thirdItem.root.visibility = View.GONE
                    binding.root.visibility = View.GONE

                }
            }
            // notifyDataSetChanged runs only when contents is non-null; for a null list the new
            // adapter stays empty.
            contentAdapter?.let { adapter ->
                adapter.contents.addAll(contents)
                adapter.notifyDataSetChanged()
            }
        } ?: run {
            binding.root.visibility = View.GONE
        }
    }

    /**
     * Fills one fixed card from contents[position] and makes it visible, undoing a GONE left by an
     * earlier bind. The categoryColor parameter is true when the section has no category color.
     */
    private fun bindContentItem(
        binding: CategoryItemBinding,
        contents: ArrayList<Contents>,
        context: Activity,
        position: Int,
        color: Int,
        categoryColor: Boolean
    ) {
        // The default color is used when there is no category color or when color equals
        // Color.BLACK. Example: colors[1] "#000000" parses to Color.BLACK and yields
        // default_summary_color.
        val titleColor = if (categoryColor || color == Color.BLACK) {
            ContextCompat.getColor(context, R.color.default_summary_color)
        } else {
            color
        }
        binding.title.tintText(titleColor, !categoryColor)
        binding.date.tintText(titleColor, !categoryColor)
        binding.title.text = contents[position].contentTitle?.title ?: ""
        binding.date.text = MergedHelpers.formatDate(contents[position].createdDate)
        binding.videoIcon.visibility = if (contents[position].icon == "video") {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.badge.visibility = View.GONE
        // With no thumbnail, or one without a url, the image is cleared so the recycled card
        // does not keep the previous one.
        val thumb = contents[position].thumbnailImgs.firstOrNull()
        if (thumb?.url != null) {
            thumb.loadThumbnail(
                context,
                TemplateType.NONE.ordinal,
                binding.thumbnail,
                false
            )
        } else {
            Glide.with(context).clear(binding.thumbnail)
            binding.thumbnail.setImageDrawable(null)
        }
        // The listener keeps this holder, the full list and the index, and resolves the content
        // listener only when clicked.
        val listener = ItemClickListener(this, contents, position)
        binding.root.setOnClickListener(listener)
        binding.root.visibility = View.VISIBLE
    }
}
